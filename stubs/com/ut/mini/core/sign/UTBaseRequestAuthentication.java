// Stand-in for the outside analytics client: the app key and secret its uploads would be signed
// with (the stand-in uploads nothing).
package com.ut.mini.core.sign;

public class UTBaseRequestAuthentication {
    private final String appKey;
    private final String appSecret;

    public UTBaseRequestAuthentication(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }
}
