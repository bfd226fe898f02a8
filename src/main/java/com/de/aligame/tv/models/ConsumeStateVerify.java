/*
 * Reads the reply of a consume-result query under its own top-level key but reuses
 * ConsumeResponse.ConsumeRespBody, and is valid only when the order's lower-cased result is
 * "success" or "unknown". It has a setter and no getter for the body.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

public class ConsumeStateVerify extends BaodianRspBase {

	@JSONField(name = "baodian_consumeresult_get_response")
	private ConsumeResponse.ConsumeRespBody consumeRespBody;

	@JSONField(name = "baodian_consumeresult_get_response")
	public void setConsumeRespBody(ConsumeResponse.ConsumeRespBody consumeRespBody) {
		this.consumeRespBody = consumeRespBody;
	}

	@Override
	public boolean isDataValid() {
		boolean valid = false;
		if (consumeRespBody != null && consumeRespBody.coinConsumeOrder != null) {
			String result = consumeRespBody.coinConsumeOrder.getResult();
			valid = !TextUtils.isEmpty(result)
					&& (result.equals("success") || result.equals("unknown"));
		}
		return valid;
	}

}
