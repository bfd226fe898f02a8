/*
 * Tests of McUser authorization and user-info lookup against the account client and the test
 * gateway. listenAuth installs a MagicCenter auth listener that records the last outcome as a
 * string, and userInfo turns getUserInfo's callback into a return value. Each test sets up a
 * sign-in state, triggers authorization or a lookup, waits, and compares strings or codes. The
 * cases are a player signed in on the box, nobody signed in, an unknown test session, and the
 * login and delete-account broadcasts.
 */
package com.yunos.mc.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.de.aligame.tv.models.BaodianUserInfo;
import com.yunos.account.client.AccountClient;
import com.yunos.account.client.StatusMessages;
import com.yunos.mc.BaodianApi;
import com.yunos.mc.Box;
import com.yunos.mc.MagicCenter;
import com.yunos.mc.global.McConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class McUserTest {

    /** Records the last auth outcome: "ok <fromFlag>" or "<code> <reason>". */
    private static AtomicReference<String> listenAuth() {
        // Written from the callback thread and read by the test; it stays null until a callback
        // arrives, which is what the tests wait for.
        AtomicReference<String> outcome = new AtomicReference<>();
        MagicCenter.setAuthListener(new McUser.IAuthListener() {
            @Override
            public void onAuthSucess(int fromFlag) {
                outcome.set("ok " + fromFlag);
            }

            @Override
            public void onError(int errorCode, String reason) {
                outcome.set(errorCode + " " + reason);
            }
        });
        return outcome;
    }

    /** Fetches user info; returns it, or the error code as an Integer. */
    private static Object userInfo() {
        // Holding either a BaodianUserInfo or an Integer lets tests compare the result with an int
        // code through boxing, or cast it to the info.
        AtomicReference<Object> result = new AtomicReference<>();
        McUser.getUserInfo(new AuthManager.IGetUserinfoListener() {
            @Override
            public void onSuccess(BaodianUserInfo userInfo) {
                result.set(userInfo);
            }

            @Override
            public void onError(int errCode) {
                result.set(errCode);
            }
        });
        Box.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void checkAuthWithLoginAuthorizesThePlayerSignedInOnTheBox() {
        Box.init();
        AccountClient.signOut();
        AccountClient.signIn(Box.ALICE);
        AtomicReference<String> outcome = listenAuth();

        // checkAuthWithLogin returns false at once because the player is not yet authorized here.
        // The flag 7 passed in comes back through onAuthSucess, giving "ok 7".
        assertFalse(McUser.checkAuthWithLogin(7));
        Box.waitFor(() -> outcome.get() != null);

        assertEquals("ok 7", outcome.get());
        // The access token is expected to equal the value ALICE was signed in with.
        assertEquals(Box.ALICE, BaodianApi.getAccessToken());
        assertTrue(McUser.isAuth());
        assertTrue(McUser.checkAuthWithoutLogin());
        assertTrue(McUser.checkAuthWithLogin());
        assertEquals(200, McUser.getLoginState());
        assertTrue(McUser.isLogin());
    }

    @Test
    public void getUserInfoReturnsThePlayersIdNickAndBalance() {
        Box.signIn(Box.ALICE);

        BaodianUserInfo info = (BaodianUserInfo) userInfo();

        assertEquals("u10001", info.getUserId());
        assertEquals("tv_alice", info.getUserNick());
        // The balance is compared with what the gateway holds for ALICE rather than with a fixed
        // number.
        assertEquals(Box.gateway().balanceOf(Box.ALICE), info.getBaodianBalance());
    }

    @Test
    public void withNobodySignedInLoginFailsAndUserInfoIsRefused() {
        Box.signIn(Box.ALICE);
        // Box.signIn sets the SDK up first; signing out of the account client afterwards leaves
        // nobody for loginAuth to find.
        AccountClient.signOut();
        AtomicReference<String> outcome = listenAuth();

        McUser.loginAuth();
        Box.waitFor(() -> outcome.get() != null);

        // The reason is the account client's message for -1003, carried under code -2202. With no
        // authorization, the login state is 0 and user info is refused with -2210.
        assertEquals("-2202 " + StatusMessages.getMessage(-1003), outcome.get());
        assertFalse(McUser.isAuth());
        assertEquals(0, McUser.getLoginState());
        assertFalse(McUser.isLogin());
        assertEquals(-2210, userInfo());
    }

    @Test
    public void anUnknownSessionSetForTestsIsReportedExpired() {
        Box.signIn(Box.ALICE);

        // The unknown test token makes user info report -2209, which is distinct from the -2210
        // given when there is no token.
        MagicCenter.setTestAccesstoken("sess-unknown-0000");

        assertEquals(-2209, userInfo());
    }

    @Test
    public void theLoginBroadcastAuthorizesAndTheDeleteBroadcastLogsOut() {
        Box.signIn(Box.ALICE);
        // BOB is signed in on the account client while the SDK is authorized as ALICE, so the
        // broadcast is what moves the token to BOB.
        AccountClient.signIn(Box.BOB);
        AtomicReference<String> outcome = listenAuth();
        Application app = Box.app();

        // The extras mark a successful login from this package. The fromFlag 3 sent here is not
        // what comes back: the listener is expected to get -9998.
        app.sendBroadcast(new Intent("com.aliyun.xiaoyunmi.action.AYUN_LOGIN_BROADCAST")
                .putExtra("aliyun_account_login_success", true)
                .putExtra("from", McConfig.getGlobalContext().getPackageName())
                .putExtra("fromFlag", 3));
        Box.waitFor(() -> outcome.get() != null);

        assertEquals("ok -9998", outcome.get());
        assertEquals(Box.BOB, BaodianApi.getAccessToken());

        // DELETE_ACCOUNT clears the access token; the test waits for null before checking isAuth.
        app.sendBroadcast(new Intent("com.aliyun.xiaoyunmi.action.DELETE_ACCOUNT"));
        Box.waitFor(() -> BaodianApi.getAccessToken() == null);
        assertFalse(McUser.isAuth());
    }
}
