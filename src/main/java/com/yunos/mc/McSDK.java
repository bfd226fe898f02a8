/*
 * Builds the SDK's single root object. It picks the TOP environment, stores the context, key and
 * secret in McConfig, starts BaodianApi and then each feature singleton, and hands the init
 * listener to McUser. getService returns a feature object by type, and isInited defers to McUser.
 * unInit tears down BaodianApi and McUser and clears the root, so the next getOrCreate builds
 * everything again.
 */
package com.yunos.mc;

import android.content.Context;

import com.de.aligame.topsdk.service.TopEvnConfig;
import com.de.aligame.tv.utils.LogUtils;
import com.yunos.mc.chat.McVideoChat;
import com.yunos.mc.global.McConfig;
import com.yunos.mc.lottery.McLottery;
import com.yunos.mc.pay.McBaodianPay;
import com.yunos.mc.score.McReportScore;
import com.yunos.mc.score.ReportScoreCache;
import com.yunos.mc.user.McUser;
import com.yunos.mc.utils.AppManager;
import com.yunos.tv.baodian.utils.TvAnalytics;

public class McSDK {
    static String TAG=McSDK.class.getSimpleName();
    /**
     * 获取游戏SDK服务的标识
     *
     */
    public enum SDK_TYPE {
        /**
         * 视频聊天{@link McVideoChat}
         */
        VIDEO_CHAT,
        /**
         * 抽奖{@link McLottery}
         */
        LOTTERY,
        /**
         * 宝点支付{@link McBaodianPay}
         */
        BAODIAN_PAY,
        /**
         * 用户提交积分{@link McReportScore}
         */
        REPORT_SCORE,
        /**
         * 用户数据服务{@link McUser}
         */
        USER,
    }
    /**
     * Set only inside getOrCreate and cleared by unInit; while it is non-null, further getOrCreate
     * calls skip all setup.
     */
    private static McSDK instance = null;

    /**
     * create a instance of sdk.
     * @param context
     * @param appKey key of the MC service.
     * @param appSecret
     * @return instance of the McSDK
     */
    public static McSDK getOrCreate(final Context context, final String appKey, final String appSecret,boolean usePre,MagicCenter.IInitListener listener) {
        // Double-checked locking so that only one caller runs the constructor. Any later call gets
        // the same instance, whatever key, secret, usePre or listener it passes.
        if (instance == null) {
            synchronized (McSDK.class) {
                if (instance == null) {
                    
                    TopEvnConfig envConfig = TopEvnConfig.TOP_ENV_CONFIG_ONLINE;
                    String sdkEnv = "online";
                    // Daily is chosen only when both key and secret equal these exact literals,
                    // and it takes precedence over usePre. For example, any other key with usePre
                    // true gives PRE and "pre"; with usePre false the result stays ONLINE and
                    // "online".
                    if ("YOUR_DAILY_APP_KEY".equals(appKey) && "YOUR_DAILY_APP_SECRET".equals(appSecret)) {
                        envConfig = TopEvnConfig.TOP_ENV_CONFIG_DAILY;
                        sdkEnv = "daily";
                    } else if(usePre){
                    	//预发布环境 TOP_ENV_CONFIG_PRE
                        envConfig = TopEvnConfig.TOP_ENV_CONFIG_PRE;
                        sdkEnv = "pre";
                        
                    }

                    LogUtils.v("init sdk env = " + sdkEnv);
                    instance = new McSDK(context, appKey, appSecret, envConfig,listener);
                }
            }
        }
        return instance;
    }

    private McSDK(final Context context, final String appKey, final String appSecret,TopEvnConfig envConfig,MagicCenter.IInitListener listener) {
        // McConfig is filled first; later code such as McVideoChat.startVideoChat reads the global
        // context from it.
        McConfig.setGlobalContext(context);

        McConfig.setAppKey(appKey);
        McConfig.setAppSecret(appSecret);

        if (envConfig == null) {
            envConfig = TopEvnConfig.TOP_ENV_CONFIG_DAILY;
        }

        // BaodianApi is started before the feature singletons, and LotteryService later depends on
        // it through BaodianApi.getInstance.
        BaodianApi.init(context, appKey, appSecret, envConfig);

        // 宝点支付环境
        McConfig.setEnvConfig(envConfig);

        McVideoChat.init();
        McBaodianPay.init();
        McLottery.init();
        TvAnalytics.initAnalytics(context, appKey, appSecret);
        ReportScoreCache.getInstance(context);
        AppManager.getInstance(context);
        // The listener is placed on McUser before McUser.init runs, so it is already set when
        // McUser starts.
        McUser.setInitListener(listener);
        McUser.init();
    }
    
    public static void setAuthListener(McUser.IAuthListener listener){
    	McUser.setAuthListener(listener);
    }

    /**
     * Returns the feature object for the type. Each case except REPORT_SCORE goes through that
     * class's init, so repeated calls return the same singleton; REPORT_SCORE calls
     * McReportScore.newScore on every request.
     */
    public static Object getService(SDK_TYPE type) {
        Object result = null;
        switch (type) {
        case BAODIAN_PAY:
            result = McBaodianPay.init();
            break;
        case LOTTERY:
            result = McLottery.init();
            break;
        case REPORT_SCORE:
            result = McReportScore.newScore();
            break;
        case USER:
            result = McUser.init();
            break;
        case VIDEO_CHAT:
            result = McVideoChat.init();
            break;
        // A null type never reaches this branch: switching on a null enum throws
        // NullPointerException.
        default:
            break;
        }
        return result;
    }
    /**
     * Reports McUser's state rather than whether the root instance exists.
     */
    public static boolean isInited(){
    	return McUser.isInited();
    }
    public static void unInit() {
        if (instance != null) {
            // Any exception from either teardown is printed and swallowed. If BaodianApi.unInit
            // throws, McUser.unInit is skipped, but the instance is still cleared below.
            try {
                BaodianApi.unInit();
                McUser.unInit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            instance = null;
        }
    }

}
