// Stand-in for the outside analytics client: keeps the app's settings and hands out one tracker per
// name. Nothing is sent anywhere; trackers keep and log their hits.
package com.ut.mini;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ut.mini.core.sign.UTBaseRequestAuthentication;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the context, application, channel, authentication, app version and user account in fields
 * without ever reading them back, unlike the real client, which attaches them to what it uploads.
 */
public class UTAnalytics {
    private static final String TAG = "UTAnalytics";
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final Map<String, UTTracker> trackers = new HashMap<String, UTTracker>();
    private Context context;
    private Application application;
    private String channel;
    private UTBaseRequestAuthentication authentication;
    private String appVersion;
    private String userNick;
    private String userId;

    private UTAnalytics() {
    }

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public synchronized void setAppApplicationInstance(Application application) {
        this.application = application;
    }

    public synchronized void setChannel(String channel) {
        this.channel = channel;
        Log.d(TAG, "channel=" + channel);
    }

    public synchronized void setRequestAuthentication(UTBaseRequestAuthentication authentication) {
        this.authentication = authentication;
    }

    public synchronized void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        Log.d(TAG, "appVersion=" + appVersion);
    }

    public synchronized void updateUserAccount(String userNick, String userId) {
        this.userNick = userNick;
        this.userId = userId;
        Log.d(TAG, "user=" + userNick + " id=" + userId);
    }

    /** Returns the tracker of that name, made on first use; never null. */
    public synchronized UTTracker getTracker(String name) {
        UTTracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new UTTracker(name);
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
