/*
 * Parses the consume-result query response. The baodian_consumeresult_get_response object wraps
 * ResultRsp, which holds the coin_consume_order entry typed as ConsumeResponse.CoinConsumeOrder.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

/**
 * 宝点——消费虚拟币概要
 */
public class BaodianConsumeResultRsp extends BaodianRspBase {
    @JSONField(name ="baodian_consumeresult_get_response")
    private ResultRsp rsp;
    @JSONField(name ="baodian_consumeresult_get_response")
    public ResultRsp getRsp() {
        return rsp;
    }
    @JSONField(name ="baodian_consumeresult_get_response")
    public void setRsp(ResultRsp rsp) {
        this.rsp = rsp;
    }

    @Override
    public boolean isDataValid() {
        // Both levels must be present; a wrapper without coin_consume_order is treated as no data.
        return rsp != null && rsp.getResult() != null;
    }


    /**
     * Reuses the order type nested in ConsumeResponse, so any change to that type changes what
     * this response parses.
     */
    public static class ResultRsp {
        @JSONField(name ="coin_consume_order")
        private ConsumeResponse.CoinConsumeOrder result;
        @JSONField(name ="coin_consume_order")
        public ConsumeResponse.CoinConsumeOrder getResult() {
            return result;
        }
        @JSONField(name ="coin_consume_order")
        public void setResult(ConsumeResponse.CoinConsumeOrder result) {
            this.result = result;
        }
    }
}
