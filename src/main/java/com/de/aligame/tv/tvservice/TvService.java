/*
 * Acts as a facade: its constructors wire shared singletons for activities, accounts, consumption
 * and reporting into the inherited fields and its own. Each public method then forwards one
 * request, with its listener, to the matching singleton. The Context constructor also hands the
 * TOP client to TopBizApi and fills the static DeviceInfo fields before wiring. The no-arg
 * constructor skips both steps and leaves sdkService null.
 */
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

public final class TvService extends BaseTvService {
    protected ActivityManager activityManager;
    protected Reporter reportService;
    private TopBizApi sdkService;

    public TvService() {
        initServices();
    }

    public TvService(Context context, String appId, String sdkVersion, TopServiceClient client) {
        sdkService = TopBizApi.getInstance();
        sdkService.setTopService(client);
        DeviceInfo.init(context, appId, sdkVersion);
        initServices();
    }

    /**
     * Called by both constructors so that activityManager and reportService, which this class's
     * methods use, are set along with the two inherited fields.
     */
    private void initServices() {
        activityManager = ActivityRepository.getInstance();
        accountProvider = AccountProviderImpl.getInstance();
        consumeService = ConsumeServiceImpl.getInstance();
        reportService = ReportSender.getInstance();
    }

    /**
     * 登录
     * @param eventKey    订单信息
     * @param listener 回调
     */
    public final void loginWithCallback(String eventKey, ActivityService.StateListener listener) {
        // Queries the activity state for eventKey; the caller receives the result only through
        // listener.
        activityManager.queryState(eventKey, listener);
    }

    /**
     * @param eventKey    活动id
     * @param listener 回调
     */
    public final void fetchWithCallback(String eventKey, ActivityService.InfoListener listener) {
        activityManager.queryInfo(eventKey, listener);
    }

    public final void requestWithParams(String eventKey, String securityToken, String channel, String market, ActivityService.AwardListener callback) {
        // The behavior key is always null on this path.
        activityManager.requestAward(eventKey, securityToken, channel, market, null, callback);
    }

    /**
     * Differs from requestWithParams by passing behaviorKey through and calling
     * requestAwardIfAvailable instead of requestAward.
     */
    public final void requestWithExtra(String eventKey, String securityToken, String channel, String market, String behaviorKey, ActivityService.AwardListener callback) {
        activityManager.requestAwardIfAvailable(eventKey, securityToken, channel, market, behaviorKey, callback);
    }

    /**
     * 事件上报
     */
    public final void reportEvent(String page, String name, Object args, long duration, RequestListener callback) {
        reportService.report(page, name, args, duration, callback);
    }

}
