/*
 * Models the reply that carries a machine id under its top-level key. isDataValid needs a body
 * with a non-empty id, while getEquipId returns the id or an empty string when the body is
 * missing.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

public class EquipmentInfoRsp extends BaodianRspBase {

	@JSONField(name = "de_activity_machineid_get_response")
	private EquipmentData equipmentData;

	@Override
	public boolean isDataValid() {
		return equipmentData != null
				&& !TextUtils.isEmpty(equipmentData.machineId);
	}

	/**
	 * Returns "" only when the body is absent; a body without "machine_id" yields null, so callers
	 * that skip isDataValid must handle both.
	 */
	public String getEquipId() {
		if (equipmentData != null) {
			return equipmentData.machineId;
		}
		return "";
	}

	@JSONField(name = "de_activity_machineid_get_response")
	public EquipmentData getRespBody() {
		return equipmentData;
	}

	@JSONField(name = "de_activity_machineid_get_response")
	public void setRespBody(EquipmentData equipmentData) {
		this.equipmentData = equipmentData;
	}

	static public class EquipmentData {

		@JSONField(name = "machine_id")
		private String machineId;

		@JSONField(name = "machine_id")
		public String getMachine_id() {
			return machineId;
		}

		@JSONField(name = "machine_id")
		public void setMachine_id(String machineId) {
			this.machineId = machineId;
		}

	}

}
