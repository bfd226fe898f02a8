/*
 * Shared, stateless parser constants, one per gateway call, each pairing a name with the model
 * class fastjson fills from the answer. HttpManager hands the raw body to the request's parser.
 * The parser returns that model, or the TopErrorRsp when error_response carries a code, and
 * HttpManager routes the result to onBusinessOK or onBusinessError. ResponseParser itself uses the
 * name only in getName.
 */
package com.de.aligame.tv.api;

import com.de.aligame.tv.models.ActivityAwardRsp;
import com.de.aligame.tv.models.ActivityInfoModel;
import com.de.aligame.tv.models.ActivityStateRsp;
import com.de.aligame.tv.models.BaodianConsumeResultRsp;
import com.de.aligame.tv.models.ChargeAndConsume;
import com.de.aligame.tv.models.ChargeAndUserInfo;
import com.de.aligame.tv.models.ConsumeResponse;
import com.de.aligame.tv.models.ConsumeTokenRsp;
import com.de.aligame.tv.models.EquipmentInfoRsp;
import com.de.aligame.tv.models.ReportTrackRspData;
import com.de.aligame.tv.models.SdkConfigRsp;
import com.taobao.de.aligame.http.ResponseParser;

/**
 * The parser of each gateway method that TopBizApi calls.
 */
public final class TopApiResponses {
    public static final ResponseParser DEPOSIT = new ResponseParser("DEPOSIT", ChargeAndUserInfo.class);
    /**
     * ChargeAndConsume is the type ConsumeListener.ChargeCallback.onSuccess takes.
     */
    public static final ResponseParser CHARGE_TO_CONSUME = new ResponseParser("CHARGE_TO_CONSUME", ChargeAndConsume.class);
    public static final ResponseParser CONSUME = new ResponseParser("CONSUME", ConsumeResponse.class);
    public static final ResponseParser MACHINE_ID = new ResponseParser("MACHINE_ID", EquipmentInfoRsp.class);
    /**
     * Named SECURITY_TOKEN but parses into ActivityStateRsp, so a caller of onBusinessOK must cast
     * to that type.
     */
    public static final ResponseParser SECURITY_TOKEN = new ResponseParser("SECURITY_TOKEN", ActivityStateRsp.class);
    public static final ResponseParser EVENT_INFO = new ResponseParser("EVENT_INFO", ActivityInfoModel.class);
    public static final ResponseParser LUCKY_DRAW = new ResponseParser("LUCKY_DRAW", ActivityAwardRsp.class);
    public static final ResponseParser REPORT_DATA = new ResponseParser("REPORT_DATA", ReportTrackRspData.class);
    public static final ResponseParser CONSUME_TOKEN = new ResponseParser("CONSUME_TOKEN", ConsumeTokenRsp.class);
    public static final ResponseParser SDK_CONFIG = new ResponseParser("SDK_CONFIG", SdkConfigRsp.class);
    /**
     * BaodianConsumeResultRsp is the type ConsumeResultCallback.onSuccess takes.
     */
    public static final ResponseParser CONSUME_RESULT = new ResponseParser("CONSUME_RESULT", BaodianConsumeResultRsp.class);

    private TopApiResponses() {
    }
}
