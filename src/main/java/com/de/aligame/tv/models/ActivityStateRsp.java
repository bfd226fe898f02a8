/*
 * Parses the security-token apply response for an activity into a single boolean result.
 * isDataValid only confirms that the wrapper object arrived, so a valid response can still carry
 * result false.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

/**
 * 抽奖活动应答
 */

public class ActivityStateRsp extends BaodianRspBase {
	@JSONField(name = ("de_activity_securitytoken_apply_response"))
	private ActivityStateModel model;
	@JSONField(name = ("de_activity_securitytoken_apply_response"))
	public ActivityStateModel getModel() {
		return model;
	}
	@JSONField(name = ("de_activity_securitytoken_apply_response"))
	public void setModel(ActivityStateModel model) {
		this.model = model;
	}
	@Override
	public boolean isDataValid() {
		return model != null;
	}

	/**
	 * result has no JSONField annotation, so fastjson maps it by the bean property name result.
	 */
	public static class ActivityStateModel {
		private boolean result;

		public boolean getResult() {
			return result;
		}

		public void setResult(boolean result) {
			this.result = result;
		}
	}
}
