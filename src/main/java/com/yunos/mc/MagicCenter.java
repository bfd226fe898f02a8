package com.yunos.mc;

import android.content.Context;

import com.de.aligame.tv.bz.config.SdkConfigManager;
import com.yunos.mc.user.McUser;
import com.yunos.mc.utils.AppManager;
import com.yunos.mc.utils.McLog;
import com.yunos.mc.utils.McUtil;

/**
 * 用户统一服务入口类<br>
 * 此类集成了游戏SDK涉及的方面，包括用户登录，游戏抽奖，支付，聊天等<br>
 * 用户必须初始化后再使用内部接口<br>
 * 该方法为游戏SDK入口，初始化成功后，通过相应的{@link McSDK.SDK_TYPE}获取SDK提供的服务。<br>
 */
public final class MagicCenter {
    /**
     * Set only after init succeeds and cleared in unInit. getSDKService reads this flag, but
     * isInited() asks McUser and does not read it.
     */
    static boolean initialized = false;

    /**
     * <h1>初始化SDK</h1> <br>
     * 初始化SDK，此步骤建议在应用启动时调用即可，客户必须调用{@link #unInit()}方法将SDK反初始化。
     * <p>
     * 初始化结果通过{@link IInitListener#onInitFinish()}或
     * {@link IInitListener#onInitError(int)}返回。仅可在YunOS平台上运行，否则抛出异常。</p>
     *
     * @param context
     *            上下文，不能为空
     * @param appKey
     *            请求Baodian SDK服务的APPKEY
     * @param appSecret
     *            请求Baodian SDK服务的APPSECRET
     * @param isSandbox
     *            是否使用预发环境
     * @param listener
     *            初始化回调监听器
     */
    public static void init(final Context context, final String appKey, final String appSecret, boolean isSandbox,
            IInitListener listener) {
        // A null context fails here, before the platform check and before any global state is
        // written.
        if (context == null) {
            throw new NullPointerException("context is null.");
        }
        // On other platforms this throws, nothing is created, and initialized stays false.
        if (McUtil.isYunos()) {
            McLog.d("init", "GameSDK Release version(" + getSdkVersion() + ")");
            // Repeat calls reuse the first McSDK, so a later appKey, appSecret, isSandbox or
            // listener is ignored until unInit.
            McSDK.getOrCreate(context, appKey, appSecret, isSandbox, listener);
            initialized = true;
            // The config fetch starts only after McSDK setup has stored the context and keys.
            SdkConfigManager.getInstance().fetchConfig();
        } else {
            throw new RuntimeException("Sorry, Please run this application on YunOS platform.");
        }
    }

    /**
     * 设置授权监听器
     *
     * @param listener
     *            授权回调监听器
     */
    public static void setAuthListener(McUser.IAuthListener listener) {
        McSDK.setAuthListener(listener);
    }

    /**
     * 设置测试用的AccessToken
     *
     * @param token
     *            AccessToken
     */
    public static void setTestAccesstoken(String token) {
        BaodianApi.setAccessToken(token);
    }

    /**
     * 根据SDK类型获取对应服务
     *
     * @param type
     *            请求的SDK
     * @return SDK服务，未初始化时为null
     */
    public static Object getSDKService(McSDK.SDK_TYPE type) {
        // Returns null before init or after unInit, so callers must null-check and cast to the
        // type matching the requested SDK_TYPE.
        if (!initialized) {
            return null;
        }
        return McSDK.getService(type);
    }

    /**
     * 返回游戏SDK版本号
     *
     * @return SDK版本
     */
    public static String getSdkVersion() {
        // BaodianApi.init passes the same literal to TvService; keep the two in step.
        return "ostv_1.1.0.0";
    }

    /**
     * 打印日志开关，仅用于调试，设置后可以在logcat查看SDK内部的详细运行日志， 推荐在
     * {@link #init(Context, String, String, boolean, IInitListener)}
     * 之后调用。
     *
     * @param on
     *            开关状态,true为开启，false为关闭
     */
    public static void logSwitch(boolean on) {
        McLog.setPrintLog(on);
    }

    /**
     * 判断当前设备是否支持授权功能
     *
     * @param context
     *            上下文
     * @return true表示支持，false表示不支持
     */
    public static boolean isSupportAuthorize(Context context) {
        // Passes only when the com.yunos.account package exposes that exact service class.
        return AppManager.isServiceAvailable(context, "com.yunos.account",
                "com.yunos.account.gamebox.authorize.AuthorizeService");
    }

    /**
     * 判断SDK是否已被初始化
     * @return true 为已初始化
     */
    public static boolean isInited() {
        return McSDK.isInited();
    }

    /**
     * 反初始化SDK
     */
    public static void unInit() {
        // unInit does nothing unless McUser reports initialized; in that case the initialized flag
        // is left as it was.
        if (MagicCenter.isInited()) {
            McSDK.unInit();
            initialized = false;
        }
    }

    /**
     * 游戏SDK的初始化回调
     * 
     */
    public interface IInitListener {
        /**
         * 如果初始化出错，回调错误信息。
         * 
         * @param errCode
         *            错误码
         */
        public void onInitError(int errCode);

        /**
         * 如果初始化成功，则回调该方法
         */
        public void onInitFinish();
    }

}
