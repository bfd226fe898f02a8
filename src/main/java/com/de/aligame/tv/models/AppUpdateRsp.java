/*
 * Parses the update-pack response, whose de_openservice_updatepack_response object holds the
 * update details under updateinfo. isDataValid requires both the wrapper and the nested
 * AppUpdateInfo, so getAppUpdateContent().getInfo() is non-null when it returns true.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

/**
 * 应用更新信息
 */
public class AppUpdateRsp extends BaodianRspBase {

    public static class AppUpdateContent {
        /**
         * A package-private field; only the annotated key updateinfo ties it to the JSON.
         */
        @JSONField(name = "updateinfo")
        AppUpdateInfo info;


        public AppUpdateInfo getInfo() {
            return info;
        }

        public void setInfo(AppUpdateInfo info) {
            this.info = info;
        }

    }

    @JSONField(name = "de_openservice_updatepack_response")
    private AppUpdateContent appUpdateContent;

    @Override
    public boolean isDataValid() {
        return appUpdateContent != null && appUpdateContent.getInfo() != null;
    }

    public AppUpdateContent getAppUpdateContent() {
        return appUpdateContent;
    }

    public void setAppUpdateContent(AppUpdateContent appUpdateContent) {
        this.appUpdateContent = appUpdateContent;
    }
}
