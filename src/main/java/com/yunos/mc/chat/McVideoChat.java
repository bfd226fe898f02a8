/*
 * Singleton entry for starting a multi-party voice chat. startVideoChat checks login
 * authorization, then that the multiplevoice package is installed, then that its process is
 * running. If all three pass, it asks that app to start by broadcasting an intent through the
 * global context from McConfig. Failures reach the caller's listener as error codes, and the last
 * listener passed is kept for getChatListener.
 */
package com.yunos.mc.chat;

import android.content.Context;
import android.content.Intent;

import com.yunos.mc.global.McConfig;
import com.yunos.mc.user.McUser;
import com.yunos.mc.utils.AliBaseError;
import com.yunos.mc.utils.AppManager;
import com.yunos.mc.utils.McLog;
import com.yunos.mc.utils.SkyAppInfo;

public class McVideoChat {
    static String TAG = McVideoChat.class.getSimpleName();
    private static McVideoChat instance = null;
    /**
     * Overwritten by every startVideoChat call, including with null.
     */
    IChatListener listener = null;

    public static McVideoChat init() {
        if (instance == null) {
            synchronized (McVideoChat.class) {
                if (instance == null) {
                    instance = new McVideoChat();
                }
            }
        }
        return instance;
    }

    /**
     * 开启视频聊天，需要已登录授权，且多方语音应用已安装并在运行
     */
    public void startVideoChat(IChatListener listener) {
        // The checks run in order: auth, then install, then running. Each failure reports through
        // onFail (a null listener is allowed) and stops. The listener is kept for getChatListener.
        this.listener = listener;
        // The value 2 is passed through unchanged to McUser.checkAuthWithLogin; a false result
        // stops before any package is inspected.
        boolean authRet = McUser.checkAuthWithLogin(2);
        if (!authRet) {
            if (listener != null) {
                listener.onFail(AliBaseError.INT_ERROR_UNAUTHORIZED);
            }
            return;
        }

        SkyAppInfo appInfo = new SkyAppInfo();
        appInfo.packageName = "com.yunos.tv.multiplevoice";

        boolean isExsit = AppManager.isAppInstalled(appInfo);
        if (!isExsit) {
            McLog.d(TAG, appInfo.packageName + " not exsit.");
            if (listener != null) {
                listener.onFail(AliBaseError.INT_ERROR_NOT_INSTALLED_VIDEOCHAT);
            }
            return;
        } else {
            McLog.d(TAG, appInfo.packageName + " exsit.");
        }
        // Only the package name is used for the process check, so the SkyAppInfo built above
        // serves just these two lookups.
        boolean isRunning = AppManager.isProcessRunning(appInfo.packageName);
        if (!isRunning) {
            if (listener != null) {
                listener.onFail(3);
            }
            McLog.d(TAG, appInfo.packageName + " not running");
        } else {
            // The broadcast carries only the action, with no extras. onSuccess is not invoked
            // here; the method simply returns after sending.
            Intent intent = new Intent();
            intent.setAction("yunos.intent.action.STARTMULTIPLEVOICE");

            // This context is whatever McSDK stored at construction; McConfig holds null before
            // that.
            Context context = McConfig.getGlobalContext();
            context.sendBroadcast(intent);
        }
    }

    /**
     * 获取视频聊天监听器
     * @return 监听器
     */
    public IChatListener getChatListener() {
        // Null until startVideoChat has run, or whenever it was last called with null.
        return listener;
    }

    /**
     * 视频聊天监听器
     *
     */
    public interface IChatListener {
        /**
         * 成功开启视频聊天
         */
        void onSuccess();

        /**
         * 开启视频聊天失败
         * @param errCode 错误码
         */
        void onFail(int errCode);
    }

}
