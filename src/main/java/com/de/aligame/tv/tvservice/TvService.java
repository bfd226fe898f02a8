package com.de.aligame.tv.tvservice;

import android.content.Context;

import com.de.aligame.topsdk.service.TopServiceClient;
import com.de.aligame.tv.api.TopBizApi;
import com.de.aligame.tv.bz.account.AccountProviderImpl;
import com.de.aligame.tv.bz.activity.ActivityManager;
import com.de.aligame.tv.bz.activity.ActivityRepository;
import com.de.aligame.tv.bz.consume.ConsumeServiceImpl;
import com.de.aligame.tv.biz.report.ReportSender;
import com.de.aligame.tv.biz.report.Reporter;
import com.de.aligame.tv.utils.DeviceInfo;
import com.taobao.de.aligame.http.api.request.RequestListener;

/**
 * Wires the default services. Only the four-argument constructor configures TopBizApi and
 * DeviceInfo.
 */
public final class TvService extends BaseTvService {
    protected ActivityManager activityManager;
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
        activityManager = ActivityRepository.getInstance();
        accountProvider = AccountProviderImpl.getInstance();
        consumeService = ConsumeServiceImpl.getInstance();
        reportService = ReportSender.getInstance();
    }

    /**
     * 登录
     * @param metaInfos    订单信息
     * @param loginCallback 回调
     */
    public final void loginWithCallback(String metaInfos, ActivityService.StateListener loginCallback) {
        activityManager.queryState(metaInfos, loginCallback);
    }

    /**
     * @param metaInfos    订单信息
     * @param loginCallback 回调
     */
    public final void fetchWithCallback(String metaInfos, ActivityService.InfoListener loginCallback) {
        activityManager.queryInfo(metaInfos, loginCallback);
    }

    public final void requestWithParams(String source, String entryid, String acm, String abtest, ActivityService.AwardListener callback) {
        // The fifth argument of requestAward is always null on this path.
        activityManager.requestAward(source, entryid, acm, abtest, null, callback);
    }

    public final void requestWithExtra(String refer, String from, String source, String entryid, String extra, ActivityService.AwardListener callback) {
        activityManager.requestAwardIfAvailable(refer, from, source, entryid, extra, callback);
    }

    /**
     * 事件上报
     */
    public final void reportEvent(String page, String name, Object args, long duration, RequestListener callback) {
        reportService.report(page, name, args, duration, callback);
    }

}
