package com.de.aligame.topsdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The gateway's clock, as the offset of its last answer from this device's clock.
 */
public final class ServerClock {
    private static volatile long offsetMillis = 0;

    private ServerClock() {
    }

    public static void sync(long serverTimeMillis) {
        offsetMillis = serverTimeMillis - System.currentTimeMillis();
    }

    /**
     * The request timestamp, "yyyy-MM-dd HH:mm:ss" in the gateway's zone (GMT+8).
     */
    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(new Date(System.currentTimeMillis() + offsetMillis));
    }
}
