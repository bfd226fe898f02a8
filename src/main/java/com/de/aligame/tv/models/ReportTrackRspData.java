/*
 * Models the reply to a tracking data report, whose top-level key is a dotted class path holding a
 * success flag, an error code and error messages. obtainIsSuccess is true only when the result
 * object exists and its flag is true.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

public class ReportTrackRspData extends BaodianRspBase {

	@JSONField(name = "com.taobao.deg.gateway.domain.DataReportResult")
	private ReportTrackResult result;

	/**
	 * Unlike the other models, the accessors of result carry no JSONField annotation; only the
	 * field names the key.
	 */
	public ReportTrackResult getResult() {
		return result;
	}

	public void setResult(ReportTrackResult result) {
		this.result = result;
	}

	/**
	 * This class does not override isDataValid, so this method is its own success check.
	 */
	public boolean obtainIsSuccess() {
		return result != null && result.success; 
	}

	static public class ReportTrackResult {

		/**
		 * Defaults to false, so a reply without "is_success" counts as a failure.
		 */
		@JSONField(name = "is_success")
		private boolean success = false;

		@JSONField(name = "error_codes")
		private int errorCodes;

		@JSONField(name = "error_msgs")
		private String errorMsgs;

		@JSONField(name = "is_success")
		public boolean isIs_success() {
			return success;
		}

		@JSONField(name = "is_success")
		public void setIs_success(boolean success) {
			this.success = success;
		}

		@JSONField(name = "error_codes")
		public int getError_codes() {
			return errorCodes;
		}

		@JSONField(name = "error_codes")
		public void setError_codes(int errorCodes) {
			this.errorCodes = errorCodes;
		}

		@JSONField(name = "error_msgs")
		public String getError_msgs() {
			return errorMsgs;
		}

		@JSONField(name = "error_msgs")
		public void setError_msgs(String errorMsgs) {
			this.errorMsgs = errorMsgs;
		}

	}

}
