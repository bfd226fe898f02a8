/*
 * Follows one full init through Box.init: before it the pay service lookup is null, after it the
 * service is a McBaodianPay and the SDK's clock has taken the gateway's offset, and unInit removes
 * the service again.
 */
package com.yunos.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.de.aligame.topsdk.util.ServerClock;
import com.yunos.mc.pay.McBaodianPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MagicCenterTest {

    @Test
    public void initTakesTheGatewayClockAndFinishes() throws Exception {
        assertNull(MagicCenter.getSDKService(McSDK.SDK_TYPE.BAODIAN_PAY));

        // a box that refuses the phone ids inits as well
        shadowOf((TelephonyManager) Box.app().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // Box.init returns 1 when onInitFinish fires or the SDK is already inited.
        assertEquals(1, Box.init());
        assertTrue(MagicCenter.isInited());
        assertTrue(MagicCenter.getSDKService(McSDK.SDK_TYPE.BAODIAN_PAY) instanceof McBaodianPay);

        // the stand-in's clock runs an hour ahead; the request timestamp follows it
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The timestamp is parsed as GMT+08:00 time; the wait passes once it leads local time by
        // more than 3,500,000 ms, a little under the hour (3,600,000 ms) to leave room for request
        // delay.
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        Box.waitFor(() -> {
            try {
                return format.parse(ServerClock.now()).getTime() - System.currentTimeMillis() > 3500000;
            } catch (Exception e) {
                // BooleanSupplier cannot throw a checked ParseException, so a parse failure is
                // wrapped in an AssertionError.
                throw new AssertionError(e);
            }
        });

        MagicCenter.unInit();
        assertNull(MagicCenter.getSDKService(McSDK.SDK_TYPE.BAODIAN_PAY));
    }
}
