/*
 * Signs and sends gateway API calls from one shared, process-wide client. init stores the app key,
 * signing secret and environment endpoints, clears any session and prepares HttpManager. It then
 * fires an asynchronous server-date request; the reply comes back to this object as listener and
 * syncs ServerClock, so later timestamps follow server time. Every call path goes through
 * buildParams, which merges fixed protocol fields, the session and caller fields into a sorted map
 * and signs it. request and requestAnonymous send asynchronously, while execute sends an already
 * built map synchronously; setSession must come after init, because init resets it.
 */
package com.de.aligame.topsdk.service;

import android.text.TextUtils;

import com.de.aligame.topsdk.models.SyncServerRspData;
import com.de.aligame.topsdk.parser.TopSdkResponses;
import com.de.aligame.topsdk.util.ServerClock;
import com.de.aligame.topsdk.util.SignUtils;
import com.taobao.de.aligame.http.HttpManager;
import com.taobao.de.aligame.http.ResponseParser;
import com.taobao.de.aligame.http.api.request.RequestListener;
import com.taobao.de.aligame.http.api.request.TopRequest;
import com.taobao.de.aligame.http.model.TopErrorRsp;

import java.util.Map;
import java.util.TreeMap;

public final class TopServiceClient implements RequestListener {

    /**
     * Lazily created by getInstance under the class lock; init returns this same object.
     */
    private static TopServiceClient instance;

    private String appKey;
    private String signSecret;
    /**
     * Set by init and only checked through assert in execute and sendAsync.
     */
    private boolean initialized;
    private String gatewayUrl;
    private String endpoint;
    private String appId;
    /**
     * Sent as the session field when non-empty; request refuses to send anything without it.
     */
    private String session;

    private TopServiceClient() {
    }

    public synchronized static TopServiceClient getInstance() {
        if (instance == null) {
            instance = new TopServiceClient();
        }
        return instance;
    }

    public final synchronized TopServiceClient init(String appKey, String signSecret, TopEvnConfig envConfig) {
        this.appKey = appKey;
        this.signSecret = signSecret;
        this.gatewayUrl = envConfig.getGatewayUrl();
        this.endpoint = envConfig.getEndpoint();
        this.appId = envConfig.getAppId();
        // Cleared on every init, so a session set earlier must be set again afterwards.
        this.session = null;
        // Identity comparison: only the ONLINE constant selects the online environment, and any
        // other config runs offline.
        boolean online = envConfig == TopEvnConfig.TOP_ENV_CONFIG_ONLINE;

        // The environment flag is set before HttpManager.init, and initialized is flagged before
        // the date request because sendAsync asserts it.
        HttpManager.setOnlineEnv(online);
        this.initialized = true;
        HttpManager.init();
        String method = "taobao.baodian.server.date.get";
        // A failure to queue the date sync is only printed; init still completes and returns the
        // client.
        try {
            this.sendAsync(null, method, TopSdkResponses.SERVER_DATE, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return instance;
    }

    public static void reset() {
    }

    public final String getGatewayUrl() {
        return gatewayUrl;
    }

    public final void setSession(String session) {
        this.session = session;
    }

    /**
     * Needs a session; with none set, the callback receives an invalid-session error and nothing
     * is sent.
     */
    public final void request(Map<String, String> params, String method, ResponseParser prser,
                              RequestListener callback) {
        dispatch(params, method, prser, true, callback);
    }

    /**
     * Sends whether or not a session is set; a set session is still included by buildParams.
     */
    public final void requestAnonymous(Map<String, String> params, String method,
                                       ResponseParser prser, RequestListener callback) {
        dispatch(params, method, prser, false, callback);
    }

    private void dispatch(Map<String, String> params, String method, ResponseParser prser,
                          boolean refreshSession, RequestListener callback) {
        // The error path runs synchronously on the caller's thread before request returns. A
        // request object is still built, so the callback gets the parser and signed params it
        // would have sent.
        if (refreshSession && !(!TextUtils.isEmpty(session))) {
            // 请求当前需要session的api但未设置session, 则取消请求并返回session过期
            TopRequest req = createRequest();
            req.setParser(prser);
            req.setParams(buildParams(method, params));
            TopErrorRsp errorRsp = TopErrorRsp.makeInvalidSessionRsp();
            callback.onBusinessError(req, errorRsp);
        } else {
            sendAsync(params, method, prser, callback);
        }
    }

    /**
     * Blocks until HttpManager returns, and params must already be signed, for example by
     * buildParams. Gateway error codes 27 and 53 are replaced with the same invalid-session
     * response that dispatch produces, so callers handle one shape for both cases.
     */
    public final Object execute(Map<String, String> params, ResponseParser prser) {
        assert this.initialized;
        Object result = HttpManager.requestSync(prser, this.endpoint, params);
        boolean hasErr = false;
        if (result instanceof TopErrorRsp) {
            TopErrorRsp errorRsp = (TopErrorRsp) result;
            if (!errorRsp.isTopSuccess() && !TextUtils.isEmpty(errorRsp.getTopErrCode())) {
                if (errorRsp.getTopErrCode().equals("27")
                        || errorRsp.getTopErrCode().equals("53")) {
                    hasErr = true;
                }
            }
        }

        if (hasErr) {
            // session过期
            result = TopErrorRsp.makeInvalidSessionRsp();
        }
        return result;
    }

    private TopRequest createRequest() {
        return new TopRequest(this.endpoint);
    }

    /**
     * TreeMap keeps keys sorted before signing. Caller params are merged last, so a caller key
     * such as format or method overrides the default. The sign entry is added after
     * SignUtils.sign, so it is not part of what is signed. With a method and no params or session,
     * the signed keys in order are app_key, format, method, sign_method, timestamp, v.
     */
    public final Map<String, String> buildParams(String method, Map<String, String> params) {
        final TreeMap<String, String> sortedParams = new TreeMap<String, String>();

        sortedParams.put("format", "json");// 返回json格式数据
        sortedParams.put("sign_method", "md5");
        sortedParams.put("app_key", this.appKey);
        sortedParams.put("v", "2.0");
        sortedParams.put("timestamp", ServerClock.now());

        if (!TextUtils.isEmpty(this.session)) {
            sortedParams.put("session", this.session);
        }

        if (!TextUtils.isEmpty(method)) {
            sortedParams.put("method", method);
        }

        if (params != null) {
            sortedParams.putAll(params);
        }

        String sign = SignUtils.sign(sortedParams, this.signSecret);
        sortedParams.put("sign", sign);

        return sortedParams;
    }

    /**
     * Used by init before any session exists and by dispatch; the HttpManager call returns at once
     * and results reach callback later.
     */
    private void sendAsync(Map<String, String> params, String method, ResponseParser prser,
                           RequestListener callback) {
        assert this.initialized;

        TopRequest request = createRequest();
        request.setParser(prser);
        request.setParams(buildParams(method, params));
        HttpManager.requestAsync(request, callback);
    }

    @Override
    public final void onBusinessOK(TopRequest request, Object responseObj) {
        // Only the server-date reply is handled here; its parser name picks it out, and its server
        // time resets ServerClock for later timestamps.
        if ("SYNC_SERVER".equals(request.getParser().getName())) {
            SyncServerRspData rspData = (SyncServerRspData) responseObj;
            long serverTime = rspData.getServerTime();
            ServerClock.sync(serverTime);
        }
    }

    @Override
    public final void onHttpRecvCancelled(TopRequest request) {

    }

    @Override
    public final void onBusinessError(TopRequest request,
                                      TopErrorRsp errorRsp) {
    }

    @Override
    public final void onHttpRecvError(TopRequest request, Throwable t,
                                      String raw) {
    }
}
