/*
 * Holds one process-wide TvService, the TOP service client it is built on, and the current access
 * token. init must run before getInstance, which otherwise throws IllegalArgumentException.
 * setAccessToken also pushes the token into the TOP client session. unInit drops the service and
 * resets the TOP client.
 */
package com.yunos.mc;

import android.content.Context;
import android.text.TextUtils;

import com.de.aligame.topsdk.service.TopEvnConfig;
import com.de.aligame.topsdk.service.TopServiceClient;
import com.de.aligame.tv.tvservice.TvService;
import com.yunos.mc.utils.McLog;

public class BaodianApi {
    static String TAG = BaodianApi.class.getSimpleName();
    static TvService service = null;
    static boolean initialized = false;
    static TopServiceClient topSdkService;
    
    /**
     * Double-checked locking means only the first call builds the TOP client and the TvService;
     * later calls return the existing service and ignore their arguments.
     */
    public static TvService init(final Context context, String appKey, final String appSecret, TopEvnConfig envConfig) {
        if (service == null) {
            synchronized (BaodianApi.class) {
                if (service == null) {
                    topSdkService = TopServiceClient.getInstance().init(appKey, appSecret, envConfig);

                    // The version string passed here is the same literal that
                    // MagicCenter.getSdkVersion returns.
                    service = new TvService(context, appKey, "ostv_1.1.0.0", topSdkService);
                    initialized = true;
                }
            }
        }
        return service;
    }

    public static TvService getInstance() {
        if (!initialized) {
            throw new IllegalArgumentException();
        }
        return service;
    }

    public static void setAccessToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            McLog.d(TAG, "SET ACCESSTOKEN OK.");
        }

        // The token goes to the session as given, even when empty or null; only the log line
        // depends on it being non-empty.
        TopServiceClient.getInstance().setSession(token);

        accessToken = token;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    static String accessToken = null;

    public static void unInit() {
        McLog.d("init", "BaodianApi unInit.");

        if (service != null) {
            service = null;
        }

        if (topSdkService != null) {
            TopServiceClient.reset();
            topSdkService = null;
        }
    }

}
