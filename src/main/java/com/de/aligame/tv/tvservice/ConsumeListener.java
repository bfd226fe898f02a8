/*
 * Non-instantiable holder of four callback types, each delivering one result type and inheriting
 * ErrorListener. OrderCallback gets a TokenBean, and the other three get the models that the
 * CHARGE_TO_CONSUME, CONSUME and CONSUME_RESULT parsers in TopApiResponses produce.
 */
package com.de.aligame.tv.tvservice;

import com.de.aligame.tv.models.BaodianConsumeResultRsp;
import com.de.aligame.tv.models.ChargeAndConsume;
import com.de.aligame.tv.models.ConsumeResponse;
import com.de.aligame.tv.models.ErrorListener;
import com.de.aligame.tv.models.TokenBean;

/**
 * Callbacks of the consume calls.
 */
public final class ConsumeListener {
    private ConsumeListener() {
    }

    public interface OrderCallback extends ErrorListener {
        void onReceiveConsumeToken(TokenBean tokenBean);
    }

    public interface ChargeCallback extends ErrorListener {
        void onSuccess(ChargeAndConsume result);
    }

    public interface ConsumeCallback extends ErrorListener {
        void onSuccess(ConsumeResponse result);
    }

    public interface ConsumeResultCallback extends ErrorListener {
        void onSuccess(BaodianConsumeResultRsp result);
    }
}
