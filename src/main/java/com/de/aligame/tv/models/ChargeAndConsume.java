/*
 * Parses the charge-to-consume response, in which baodian_charge_chargetoconsume_response wraps a
 * coin_charge_order. isDataValid treats the response as usable only when that order carries a
 * non-empty pay info string. getChargeOrder gives direct access to the order without the
 * snake_case getter chain.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

/**
 * 充值即消费时，可以唤起支付的应答信息
 */
public class ChargeAndConsume extends BaodianRspBase {

    @JSONField(name = "baodian_charge_chargetoconsume_response")
    private ChargeAndConsumeRespBody chargeToConsumeResponse;

    /**
     * The getter and setter are named after the JSON key, but the annotations fix the key either
     * way.
     */
    @JSONField(name = "baodian_charge_chargetoconsume_response")
    public ChargeAndConsumeRespBody getBaodian_charge_chargetoconsume_response() {
        return chargeToConsumeResponse;
    }

    @JSONField(name = "baodian_charge_chargetoconsume_response")
    public void setBaodian_charge_chargetoconsume_response(ChargeAndConsumeRespBody response) {
        this.chargeToConsumeResponse = response;
    }

    public static class ChargeAndConsumeRespBody {
        @JSONField(name ="coin_charge_order" )
        private CoinChargeOrder coinChargeOrder;


        @JSONField(name ="coin_charge_order" )
        public CoinChargeOrder getCoin_charge_order() {
            return coinChargeOrder;
        }

        @JSONField(name ="coin_charge_order" )
        public void setCoin_charge_order(CoinChargeOrder coinChargeOrder) {
            this.coinChargeOrder = coinChargeOrder;
        }
    }

    @Override
    public boolean isDataValid() {
        // Checks three levels in order, wrapper, order and pay info, stopping at the first missing
        // one. An order with an empty pay info string is rejected just like a missing one.
        return chargeToConsumeResponse != null && chargeToConsumeResponse.coinChargeOrder != null && !TextUtils.isEmpty(chargeToConsumeResponse.coinChargeOrder.getPay_info());
    }

    /**
     * Returns null when the wrapper is missing and also when it has no order. Unlike isDataValid,
     * it does not look at pay info, so a non-null result may still have empty pay info.
     */
    public CoinChargeOrder getChargeOrder() {
        if (chargeToConsumeResponse != null) {
            return chargeToConsumeResponse.coinChargeOrder;
        }
        return null;
    }

}
