// Stand-in for the outside analytics client: the switch for automatic page tracking (the stand-in
// never tracks pages by itself; it only records the switch).
package com.ut.mini;

public class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    private volatile boolean autoPageTrack = true;

    private UTPageHitHelper() {
    }

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public void turnOffAutoPageTrack() {
        autoPageTrack = false;
    }
}
