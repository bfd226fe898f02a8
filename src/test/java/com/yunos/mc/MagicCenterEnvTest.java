/*
 * Checks which environment MagicCenter.init picks from its key pair and sandbox flag, and that the
 * gateway judges the keys of each run. initWith starts the shared gateway, registers the account
 * service, inits without a listener and polls until the SDK reports itself inited. askToken then
 * requests a consume token through the pay service and waits for whichever callback answers. Each
 * case ends with unInit so the next initWith starts the SDK afresh, which the assertFalse after
 * the first run checks.
 */
package com.yunos.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.de.aligame.topsdk.service.TopEvnConfig;
import com.de.aligame.tv.models.TokenBean;
import com.yunos.mc.global.McConfig;
import com.yunos.mc.pay.GetTokenParams;
import com.yunos.mc.pay.McBaodianPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MagicCenterEnvTest {

    /** Inits with these keys, waits for the account bind and returns the environment chosen. */
    private static TopEvnConfig initWith(String appKey, String appSecret, boolean isSandbox) {
        // Starting the gateway before init puts its endpoint in the system property named by
        // TopEvnConfig.ENDPOINT_PROPERTY.
        Box.gateway();
        Box.installAccountService();
        // With a null listener the outcome is seen only by polling isInited; if init never
        // completes, waitFor fails with "timed out" after 10 s.
        MagicCenter.init(Box.app(), appKey, appSecret, isSandbox, null);
        Box.waitFor(MagicCenter::isInited);
        return McConfig.getEnvConfig();
    }

    /** Asks the gateway for a consume token: "ok", or the error message it answered. */
    private static String askToken() {
        GetTokenParams params = new GetTokenParams();
        // The nanoTime suffix gives every request its own order id, so the token requests across
        // the separate inits never share one.
        params.setOrderId("env-" + System.nanoTime());
        params.setAmount(10);
        params.setTitle("gem");
        final AtomicReference<String> answer = new AtomicReference<>();
        ((McBaodianPay) MagicCenter.getSDKService(McSDK.SDK_TYPE.BAODIAN_PAY)).getCousumeToken(params,
                new McBaodianPay.IGetConsumeTokenListener() {
                    @Override
                    public void onSuccess(TokenBean token) {
                        answer.set("ok");
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        answer.set(errMsg);
                    }
                });
        // waitFor runs the main looper between checks so queued callbacks can run; both callbacks
        // store a value, so either ends the wait unless errMsg is null.
        Box.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void placeholderKeysPickDailyThenSandboxPicksPreElseOnline() {
        // the placeholder pair wins over isSandbox; the stand-in (not the placeholder host) refuses the key
        assertEquals(TopEvnConfig.TOP_ENV_CONFIG_DAILY, initWith("YOUR_DAILY_APP_KEY", "YOUR_DAILY_APP_SECRET", true));
        assertEquals("Invalid app Key", askToken());
        MagicCenter.unInit();
        assertFalse(MagicCenter.isInited());

        assertEquals(TopEvnConfig.TOP_ENV_CONFIG_PRE, initWith(Box.APP_KEY, Box.APP_SECRET, true));
        assertEquals("ok", askToken());
        MagicCenter.unInit();

        // Real keys with isSandbox false select the online environment; no token is requested for
        // it.
        assertEquals(TopEvnConfig.TOP_ENV_CONFIG_ONLINE, initWith(Box.APP_KEY, Box.APP_SECRET, false));
        MagicCenter.unInit();
    }

    @Test
    public void wrongSecretIsAnsweredWithAnError() {
        // The key is accepted but the secret is not, so the gateway rejects the request's
        // signature.
        initWith(Box.APP_KEY, "not-the-secret", false);
        assertEquals("Invalid signature", askToken());
        MagicCenter.unInit();
    }
}
