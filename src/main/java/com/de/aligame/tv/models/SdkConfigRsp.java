/*
 * Reads an SDK config reply whose top-level key holds a wrapper with one "result" model, which in
 * turn holds only the auto pay switch. isDataValid needs both the wrapper and that model to be
 * present.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

public class SdkConfigRsp extends BaodianRspBase {

	@JSONField(name = "baodian_server_sdk_getconfig_response")
	private SdkConfigResult configResult;

	@JSONField(name = "baodian_server_sdk_getconfig_response")
	public SdkConfigResult getConfigRsp() {
		return configResult;
	}

	@JSONField(name = "baodian_server_sdk_getconfig_response")
	public void setConfigRsp(SdkConfigResult configRsp) {
		this.configResult = configRsp;
	}

	@Override
	public boolean isDataValid() {
		return configResult != null && configResult.getConfitModel() != null;
	}

	static public class SdkConfigResult {

		@JSONField(name = "result")
		private SdkConfigModel configModel;

		/**
		 * The accessor names read getConfitModel and setConfitModel while the field is
		 * configModel; the JSONField name is what ties them to "result".
		 */
		@JSONField(name = "result")
		public SdkConfigModel getConfitModel() {
			return configModel;
		}

		@JSONField(name = "result")
		public void setConfitModel(SdkConfigModel configModel) {
			this.configModel = configModel;
		}

	}

	/**
	 * Has no JSONField annotations, unlike the other models; the switch stays false unless set.
	 */
	static public class SdkConfigModel {

		private boolean autoPaySwitch = false;

		public boolean isAutoPaySwitch() {
			return autoPaySwitch;
		}

		public void setAutoPaySwitch(boolean autoPaySwitch) {
			this.autoPaySwitch = autoPaySwitch;
		}

	}

}
