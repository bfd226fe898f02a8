/*
 * Models the reply of a coin consume call: the body under the top-level key wraps a
 * CoinConsumeOrder holding the result string, amount, credit amount and credit period. isDataValid
 * treats the reply as usable only when the result, read in lower case, is "success" or "unknown".
 * ConsumeRespBody is shared with ConsumeStateVerify, which validates it the same way.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

public class ConsumeResponse extends BaodianRspBase {

	@JSONField(name = "baodian_common_consume_response")
	private ConsumeRespBody respBody;

	@JSONField(name = "baodian_common_consume_response")
	public ConsumeRespBody getRespBody() {
		return respBody;
	}

	@JSONField(name = "baodian_common_consume_response")
	public void setRespBody(ConsumeRespBody respBody) {
		this.respBody = respBody;
	}

	@Override
	public boolean isDataValid() {
		boolean valid = false;
		if (respBody != null && respBody.coinConsumeOrder != null) {
			// getResult already lower-cases and maps null to "", so "SUCCESS" passes, a missing
			// result fails on isEmpty, and any other word such as "failed" gives false.
			String result = respBody.coinConsumeOrder.getResult();
			valid = !TextUtils.isEmpty(result)
					&& (result.equals("success") || result.equals("unknown"));
		}
		return valid;
	}

	/**
	 * Returns the order even when isDataValid is false; null comes back only when the body itself
	 * is missing.
	 */
	public CoinConsumeOrder obtianCoinConsumeOrder() {
		if (respBody != null) {
			return respBody.coinConsumeOrder;
		}
		return null;
	}

	static public class CoinConsumeOrder {

		@JSONField(name = "result")
		private String result;

		@JSONField(name = "amount")
		private int amount;

		@JSONField(name = "credit_amount")
		private int creditAmount;

		@JSONField(name = "credit_period")
		private String creditPeriod;

		/**
		 * Example: a stored "Unknown" is returned as "unknown", and a null result as "", so
		 * callers never get null from this getter.
		 */
		@JSONField(name = "result")
		public String getResult() {
			if (result != null) {
				return result.toLowerCase();
			}
			return "";
		}

		@JSONField(name = "amount")
		public int getAmount() {
			return amount;
		}

		@JSONField(name = "credit_amount")
		public int getCredit_amount() {
			return creditAmount;
		}

		@JSONField(name = "credit_period")
		public String getCredit_period() {
			return creditPeriod;
		}

		@JSONField(name = "result")
		public void setResult(String result) {
			this.result = result;
		}

		@JSONField(name = "amount")
		public void setAmount(int amount) {
			this.amount = amount;
		}

		@JSONField(name = "credit_amount")
		public void setCredit_amount(int creditAmount) {
			this.creditAmount = creditAmount;
		}

		@JSONField(name = "credit_period")
		public void setCredit_period(String creditPeriod) {
			this.creditPeriod = creditPeriod;
		}

	}

	static public class ConsumeRespBody {

		/**
		 * Public and read directly by isDataValid here and in ConsumeStateVerify, not only through
		 * the getter.
		 */
		@JSONField(name = "coin_consume_order")
		public CoinConsumeOrder coinConsumeOrder;

		@JSONField(name = "coin_consume_order")
		public CoinConsumeOrder getCoinConsumeOrder() {
			return coinConsumeOrder;
		}

		@JSONField(name = "coin_consume_order")
		public void setCoinConsumeOrder(CoinConsumeOrder coinConsumeOrder) {
			this.coinConsumeOrder = coinConsumeOrder;
		}

	}

}
