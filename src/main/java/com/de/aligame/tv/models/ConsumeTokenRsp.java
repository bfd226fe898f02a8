/*
 * Wraps the reply that carries a consume token string. obtainToken returns the token only when
 * isDataValid finds the body and a non-null token, otherwise null; TokenBean.buildFromObj passes
 * that value to its parser.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

public class ConsumeTokenRsp extends BaodianRspBase {

	@JSONField(name = "baodian_consumetoken_get_response")
	private ConsumeTokenInfo consumeTokenInfo;

	@JSONField(name = "baodian_consumetoken_get_response")
	public void setRespBody(ConsumeTokenInfo consumeTokenInfo) {
		this.consumeTokenInfo = consumeTokenInfo;
	}

	@JSONField(name = "baodian_consumetoken_get_response")
	public ConsumeTokenInfo getRespBody() {
		return consumeTokenInfo;
	}

	public String obtainToken() {
		return isDataValid() ? consumeTokenInfo.getConsume_token() : null;
	}

	@Override
	public boolean isDataValid() {
		// An empty token still counts as valid here; TokenBean.buildFromStr is what turns an empty
		// string into null.
		return consumeTokenInfo != null && consumeTokenInfo.getConsume_token() != null;
	}

	static public class ConsumeTokenInfo {

		@JSONField(name = "consume_token")
		private String consumeToken;

		@JSONField(name = "consume_token")
		public void setConsume_token(String consume_token) {
			this.consumeToken = consume_token;
		}

		@JSONField(name = "consume_token")
		public String getConsume_token() {
			return consumeToken;
		}

	}

}
