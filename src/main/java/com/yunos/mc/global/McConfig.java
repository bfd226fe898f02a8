/*
 * Process-wide static store with plain getters and setters. It holds the SDK's context, app key
 * and secret, and TOP environment, plus two further strings. McSDK's constructor fills the
 * context, key, secret and environment. Until then these read null, except the environment, which
 * starts as TOP_ENV_CONFIG_ONLINE.
 */
package com.yunos.mc.global;

import android.content.Context;

import com.de.aligame.topsdk.service.TopEvnConfig;

/**
 * 一些全局设置，主要是全局上下文
 *
 */
public class McConfig {
    private static Context context = null;

    private static String appKey = null;

    private static String appSecret = null;
    
    private static TopEvnConfig envConfig = TopEvnConfig.TOP_ENV_CONFIG_ONLINE;
    
    private static String baodianSecret = null;
    
    private static String subAppKey = null;

    /**
     * 获取全局上下文
     * @return global context
     */
    public static Context getGlobalContext() {
        return context;
    }

    /**
     * 设置全局上下文
     * @param context global context
     */
    public static void setGlobalContext(Context context) {
        // The given Context is held in a static field until it is replaced; nothing here clears
        // it.
        McConfig.context = context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        McConfig.appKey = appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static void setAppSecret(String appSecret) {
        McConfig.appSecret = appSecret;
    }

    public static TopEvnConfig getEnvConfig() {
        return envConfig;
    }

    public static void setEnvConfig(TopEvnConfig envConfig) {
        // A null argument is stored as is. McSDK only ever passes a non-null value.
        McConfig.envConfig = envConfig;
    }


    public static String getBaodianSecret() {
        return baodianSecret;
    }

    public static void setBaodianSecret(String secret) {
        baodianSecret = secret;
    }

    public static String getSubAppKey() {
        return subAppKey;
    }

    public static void setSubAppKey(String key) {
        subAppKey = key;
    }
}
