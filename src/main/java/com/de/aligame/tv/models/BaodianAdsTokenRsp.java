/*
 * Parses the ad-token response, mapping deg_adtoken_get_response into BaodianAdsTokenInfo, which
 * holds a token and two links. isDataValid needs only the token, so a valid response may still
 * have null links.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

/**
 * 申请广告的adstoken
 */

public class BaodianAdsTokenRsp extends BaodianRspBase {
    @JSONField(name ="deg_adtoken_get_response")
    private BaodianAdsTokenInfo adsTokenInfo;

    public BaodianAdsTokenInfo getAdsTokenInfo() {
        return adsTokenInfo;
    }

    public void setAdsTokenInfo(BaodianAdsTokenInfo adsTokenInfo) {
        this.adsTokenInfo = adsTokenInfo;
    }

    /**
     * There are no JSONField annotations here, so token, link1 and link2 are matched by their bean
     * property names.
     */
    public static class BaodianAdsTokenInfo {
        private String token;
        private String link1;
        private String link2;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getLink1() {
            return link1;
        }

        public void setLink1(String link1) {
            this.link1 = link1;
        }

        public String getLink2() {
            return link2;
        }

        public void setLink2(String link2) {
            this.link2 = link2;
        }
    }

    @Override
    public boolean isDataValid() {
        // An empty token string still passes, since only null is rejected.
        return adsTokenInfo != null && adsTokenInfo.getToken() != null;
    }
}
