package com.de.aligame.tv.tvservice;

import android.content.Context;

import com.de.aligame.topsdk.service.TopServiceClient;
import com.de.aligame.tv.api.TopBizApi;
import com.de.aligame.tv.bz.account.DefaultAccountProvider;
import com.de.aligame.tv.bz.biz.BizService;
import com.de.aligame.tv.bz.biz.DefaultBizService;
import com.de.aligame.tv.bz.pay.DefaultConsumeService;
import com.de.aligame.tv.biz.report.DefaultReporter;
import com.de.aligame.tv.biz.report.Reporter;
import com.de.aligame.tv.bz.user.DefaultUserService;
import com.de.aligame.tv.bz.user.UserService;
import com.de.aligame.tv.utils.DeviceInfo;
import com.taobao.de.aligame.http.top.call.TopCallListener;

/**
 * Wires the default services. Only the four-argument constructor configures TopBizApi and
 * DeviceInfo.
 */
public final class TvService extends BaseTvService {
    protected UserService userService;
    protected BizService bizService;
    protected Reporter reportService;
    private TopBizApi sdkService;

    /**
     * Neither sets the TopBizApi client nor calls DeviceInfo.init. DeviceInfo keeps its empty or
     * null defaults unless initialised elsewhere.
     */
    public TvService() {
        initServices();
    }

    public TvService(Context context, String appId, String sdkVersion, TopServiceClient client) {
        sdkService = TopBizApi.getInstance();
        // The client goes on the instance returned by TopBizApi.getInstance(), so a later
        // TvService built this way replaces it.
        sdkService.setTopService(client);
        // DeviceInfo is all static, so this overwrites values captured by any earlier TvService.
        DeviceInfo.init(context, appId, sdkVersion);
        initServices();
    }

    private void initServices() {
        userService = DefaultUserService.getInstance();
        paymentService = DefaultAccountProvider.getInstance();
        serviceManager = DefaultConsumeService.getInstance();
        reportService = DefaultReporter.getInstance();
        // BizService is created fresh for each TvService; the others come from getInstance().
        bizService = new DefaultBizService();
    }

    /**
     * 登录
     * @param metaInfos    订单信息
     * @param loginCallback 回调
     */
    public final void loginWithCallback(String metaInfos, UserCallbacks.LoginCallback loginCallback) {
        userService.login(metaInfos, loginCallback);
    }

    /**
     * @param metaInfos    订单信息
     * @param loginCallback 回调
     */
    public final void fetchWithCallback(String metaInfos, UserCallbacks.FetchCallback loginCallback) {
        userService.fetch(metaInfos, loginCallback);
    }

    public final void requestWithParams(String source, String entryid, String acm, String abtest, UserCallbacks.RequestCallback callback) {
        // The fifth argument of request is always null on this path.
        userService.request(source, entryid, acm, abtest, null, callback);
    }

    public final void requestWithExtra(String refer, String from, String source, String entryid, String extra, UserCallbacks.RequestCallback callback) {
        userService.requestWithExtra(refer, from, source, entryid, extra, callback);
    }

    /**
     * 事件上报
     */
    public final void reportEvent(String page, String name, Object args, long duration, TopCallListener callback) {
        reportService.report(page, name, args, duration, callback);
    }

}
