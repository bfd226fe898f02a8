/*
 * Checks that SDK actions produce tracker hits: init, authorization and pay routing each leave a
 * hit with a known eventId. lastHit finds the latest hit for an id and also asserts the common
 * ext-os and ext-sdkver properties on it.
 */
package com.yunos.tv.baodian.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.yunos.account.client.AccountClient;
import com.yunos.mc.Box;
import com.yunos.mc.MagicCenter;
import com.yunos.mc.McSDK;
import com.yunos.mc.pay.McBaodianPay;
import com.yunos.mc.user.McUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TvAnalyticsTest {

    /** The last hit of that event, checked to carry the common properties. */
    private static Map<String, String> lastHit(String eventId) {
        // The whole list is scanned and the last match is kept, so a later hit of the same event
        // wins; assertNotNull reports the event id when there is no match.
        Map<String, String> found = null;
        for (Map<String, String> hit : TvAnalytics.getTracker().getSentHits()) {
            if (eventId.equals(hit.get("eventId"))) {
                found = hit;
            }
        }
        assertNotNull(eventId, found);
        assertEquals("TVBox", found.get("ext-os"));
        assertEquals(MagicCenter.getSdkVersion(), found.get("ext-sdkver"));
        return found;
    }

    @Test
    public void initSignInAndPayRoutingHitsReachTheTracker() {
        Box.init();
        lastHit("game-ext");

        // An auth listener with empty callbacks is set before loginAuth, since the test watches
        // hits, not callbacks.
        MagicCenter.setAuthListener(new McUser.IAuthListener() {
            @Override
            public void onAuthSucess(int fromFlag) {
            }

            @Override
            public void onError(int errorCode, String reason) {
            }
        });
        AccountClient.signIn(Box.ALICE);
        McUser.loginAuth();
        // login_succ is the last hit of an authorization
        Box.waitFor(() -> TvAnalytics.getTracker().getSentHits().stream()
                .anyMatch(h -> "login_succ".equals(h.get("eventId"))));
        // auth_succ is checked after login_succ appears, relying on it being sent earlier in the
        // same authorization.
        lastHit("auth_succ");
        lastHit("login_succ");

        ((McBaodianPay) MagicCenter.getSDKService(McSDK.SDK_TYPE.BAODIAN_PAY)).startPay(new McBaodianPay.OnStartPayListener() {
            @Override
            public void onQrCodePay() {
            }

            @Override
            public void onBaodianPay() {
            }
        });
        Map<String, String> order = lastHit("Order_Info");
        assertEquals(Box.app().getPackageName(), order.get("from_apk"));
        // is_login is expected to be "1" because ALICE was authorized above.
        assertEquals("1", order.get("is_login"));
    }
}
