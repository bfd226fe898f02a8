/*
 * Maps each business operation onto one named gateway method, filling that method's fields and
 * choosing a response parser. It then hands the call to the TopServiceClient given through
 * setTopService, which must be set before any call. Balance, charge, security-token, event-info
 * and lucky-draw calls go through request and so need a user session. Consume, reporting,
 * consume-token, SDK-config and consume-result calls go through requestAnonymous. queryMachineId
 * alone is synchronous: it signs the params itself and returns whatever execute gives back, while
 * results of the other calls reach the given RequestListener.
 */
package com.de.aligame.tv.api;

import android.text.TextUtils;

import com.de.aligame.tv.biz.report.ReportCallback;
import com.de.aligame.tv.biz.report.ReportConstant;
import com.de.aligame.tv.utils.DeviceInfo;
import com.de.aligame.tv.utils.LogUtils;
import com.de.aligame.topsdk.service.TopServiceClient;
import com.taobao.de.aligame.http.api.request.RequestListener;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class TopBizApi {

    private static TopBizApi instance;

    /**
     * Null until setTopService is called; every request method dereferences it.
     */
    private TopServiceClient topService;

    private TopBizApi() {
    }

    public synchronized static TopBizApi getInstance() {
        if (instance == null) {
            instance = new TopBizApi();
        }
        return instance;
    }

    public final void setTopService(TopServiceClient topService) {
        this.topService = topService;
    }

    /**
     * No extra fields are sent: only the session and the common fields identify whose balance is
     * read.
     */
    public final void queryDeposit(final RequestListener callback) {
        String method = "taobao.baodian.deposit.get";
        topService
                .request(null, method, TopApiResponses.DEPOSIT, callback);
    }

    public final void chargeToConsume(long amount, String consumeToken,
                                      String otherMsg, final RequestListener callback) {
        String method = "taobao.baodian.charge.chargetoconsume";
        TreeMap<String, String> params = new TreeMap<String, String>();
        // The amount goes out as its decimal text, so 500 is sent as "500".
        params.put("amount", String.valueOf(amount));
        params.put("consume_token", consumeToken);
        params.put("other_msg", otherMsg);
        topService.request(params, method, TopApiResponses.CHARGE_TO_CONSUME, callback);
    }

    public final void consumeCoins(String consumeToken, String consumeType,
                                   String otherMsg, RequestListener callback) {
        String method = "taobao.baodian.common.consume";
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("consume_token", consumeToken);
        params.put("consume_type", consumeType);
        params.put("other_msg", otherMsg);
        // Sent without requiring a session, unlike chargeToConsume, which goes through request.
        topService.requestAnonymous(params, method,
                TopApiResponses.CONSUME, callback);
    }

    // 获取盒子ID
    public final Object queryMachineId() {

        String method = "taobao.de.activity.machineid.get";
        // Built here rather than in execute, because execute sends the map it receives unchanged;
        // the timestamp is taken at this moment.
        Map<String, String> params = topService.buildParams(method, null);
        return topService.execute(params,
                TopApiResponses.MACHINE_ID);
    }

    // 获取安全token
    public final void applySecurityToken(String eventKey, RequestListener callback) {
        String method = "taobao.de.activity.securitytoken.apply";
        TreeMap<String, String> params = new TreeMap<String, String>();
        // An empty or null key is left out instead of being sent blank.
        if (!TextUtils.isEmpty(eventKey)) {
            params.put("event_key", eventKey);
        }
        topService.request(params, method,
                TopApiResponses.SECURITY_TOKEN, callback);
    }

    // 查询活动信息
    public final void queryEventInfo(String eventKey, RequestListener callback) {
        String method = "taobao.de.activity.info.get";
        TreeMap<String, String> params = new TreeMap<String, String>();
        if (!TextUtils.isEmpty(eventKey)) {
            params.put("event_key", eventKey);
        }
        topService.request(params, method, TopApiResponses.EVENT_INFO, callback);
    }

    // 摇奖
    public final void luckyDraw(String eventKey, String machineId,
                                String securityToken, String channel, String market,
                                String behaviorKey, RequestListener callback) {
        String method = "taobao.de.activity.luckydraw";
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("event_key", eventKey);
        // Current time in milliseconds, so two draws in the same millisecond get the same id.
        params.put("sequence_id", String.valueOf(System.currentTimeMillis()));
        params.put("machine_id", machineId);
        params.put("confirm_key", securityToken);
        params.put("channel", channel);
        params.put("market", market);
        // Null becomes an empty string; the other fields are put exactly as given.
        params.put("behavior_key", behaviorKey == null ? "" : behaviorKey);
        topService.request(params, method, TopApiResponses.LUCKY_DRAW, callback);
    }

    // SDK数据上报
    public final void reportData(ReportConstant.ReportType bizType, String jsonMsg, RequestListener callback) {
        String method = "taobao.deg.gateway.data.report";
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("sdk_type", "OsTvRelease");
        // The channel is read twice and sent only when non-empty.
        if (!TextUtils.isEmpty(DeviceInfo.getChannel())) {
            params.put("channel", DeviceInfo.getChannel());
        }
        params.put("biz_type", bizType.getValue());
        params.put("json_msg", jsonMsg);
        // A missing callback is replaced with ReportCallback, so the response still has a
        // listener.
        if (callback == null) {
            callback = new ReportCallback();
        }
        topService.requestAnonymous(params, method, TopApiResponses.REPORT_DATA,
                callback);
    }

    // 获取消费token
    public final void fetchConsumeToken(Map<String, String> params, RequestListener callback) {
        String method = "taobao.baodian.consumetoken.get";
        // params.toString runs before sending, so params must not be null here, even though
        // buildParams accepts null.
        LogUtils.v("Robin", "getConsumeToken " + params.toString());
        topService.requestAnonymous(params, method,
                TopApiResponses.CONSUME_TOKEN, callback);
    }

    public final void querySdkConfig(String channel, String sdkVer, RequestListener callback) {
        String method = "taobao.baodian.server.sdk.config.get";
        // Both fields are optional; with neither set, only the common fields go out.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        if (!TextUtils.isEmpty(sdkVer)) {
            params.put("sdk_ver", sdkVer);
        }
        topService.requestAnonymous(params, method,
                TopApiResponses.SDK_CONFIG, callback);
    }

    public final void queryConsumeResult(String consumeToken, RequestListener callback) {
        String method = "taobao.baodian.consumeresult.get";
        Map<String, String> params = new HashMap<String, String>();
        params.put("consume_token", consumeToken);
        topService.requestAnonymous(params, method, TopApiResponses.CONSUME_RESULT,
                callback);
    }

}
