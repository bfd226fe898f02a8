/*
 * Tests McLottery's four calls against the seeded lottery activity on the local gateway. Each test
 * signs a player in by session, calls the service with an Answer, and waits until the Answer holds
 * a result or an error code. The gateway keeps draw counts per session for the whole JVM, so draw
 * tests compare drawsLeftOf before and after instead of fixed counts. The unauthorized and
 * empty-key cases check that the answer arrives before the call returns, without reaching the
 * gateway.
 */
package com.yunos.mc.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.de.aligame.tv.models.ActivityAwardRsp;
import com.de.aligame.tv.models.ActivityInfoAwardItem;
import com.de.aligame.tv.models.ActivityInfoItem;
import com.de.aligame.tv.models.ActivityInfoModel;
import com.yunos.account.client.AccountClient;
import com.yunos.mc.BaodianApi;
import com.yunos.mc.Box;
import com.yunos.mc.MagicCenter;
import com.yunos.mc.McSDK;
import com.yunos.mc.user.McUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class McLotteryTest {
    /**
     * Event key of the seeded activity, whose id is "535".
     */
    static final String KEY = "all4tv";
    /**
     * A session with no draws left: permission is false and drawsLeftOf is 0.
     */
    static final String CAROL = "sess-carol-0003";
    /**
     * Award ids a draw may return; they match the "600", "601", "602" ids listed in the activity
     * info.
     */
    static final List<Long> SEEDED_AWARDS = List.of(600L, 601L, 602L);

    /** What a listener heard: a result, or an error code. */
    static final class Answer implements McLottery.IAllowLotteryListener,
            McLottery.IReceiveActivitesListener, McLottery.IReceiveAwardResultListener {
        /**
         * volatile so values set in a callback on another thread are seen by the polling in await.
         */
        volatile boolean done;
        /**
         * Holds a Boolean, an ActivityInfoModel or an ActivityAwardModel depending on which
         * listener interface was called; callers cast it.
         */
        volatile Object result;
        /**
         * Stays 0 until onError runs.
         */
        volatile int error;

        @Override
        public void onResult(boolean isAllow) {
            result = isAllow;
            done = true;
        }

        @Override
        public void onResult(ActivityInfoModel info) {
            result = info;
            done = true;
        }

        @Override
        public void onResult(ActivityAwardRsp.ActivityAwardModel award) {
            result = award;
            done = true;
        }

        @Override
        public void onError(int errorCode, String msg) {
            error = errorCode;
            done = true;
        }

        /**
         * Returns this so a test can read result or error in the same expression; waitFor fails
         * after 10 s.
         */
        Answer await() {
            Box.waitFor(() -> done);
            return this;
        }
    }

    /** The player signs in on the box and the game authorizes; returns the game's McLottery. */
    static McLottery signIn(String session) {
        Box.init();
        AccountClient.signIn(session);
        MagicCenter.setTestAccesstoken(null); // so the wait below sees this authorization's session
        McUser.loginAuth();
        // Waiting for the access token to equal this session, not just for isAuth, keeps a
        // previous player's authorization from ending the wait when a test switches players, as in
        // Alice then Carol.
        Box.waitFor(() -> McUser.isAuth() && session.equals(BaodianApi.getAccessToken()));
        return (McLottery) MagicCenter.getSDKService(McSDK.SDK_TYPE.LOTTERY);
    }

    @Test
    public void activitiesInfoGivesTheActivityWithItsAwards() {
        Answer a = new Answer();
        signIn(Box.ALICE).getActivitesInfo(KEY, a);

        // Only the first activity item is checked, for its id and its award list.
        ActivityInfoItem item = ((ActivityInfoModel) a.await().result).obtainFirstActivityItem();
        assertEquals("535", item.getActivityId());
        List<String> ids = new ArrayList<>();
        for (ActivityInfoAwardItem award : item.getAwards().getAwardInfoItemList()) {
            ids.add(award.getId());
        }
        // List equality also checks the order of the awards.
        assertEquals(List.of("600", "601", "602"), ids);
    }

    @Test
    public void permissionFollowsTheDrawsLeft() {
        Answer alice = new Answer();
        signIn(Box.ALICE).checkLotteryPermisson(KEY, alice);
        // assertEquals(Object, Object) compares the boxed Boolean result with Boolean.TRUE.
        assertEquals(true, alice.await().result);

        Answer carol = new Answer();
        signIn(CAROL).checkLotteryPermisson(KEY, carol);
        assertEquals(false, carol.await().result);
    }

    @Test
    public void drawWithPermissionGivesAnAwardAndUsesADraw() {
        McLottery lottery = signIn(Box.ALICE);
        int before = Box.gateway().drawsLeftOf(Box.ALICE);
        Answer a = new Answer();
        lottery.getLotteryResultWithPermission(KEY, "code-1", "product-1", a);

        ActivityAwardRsp.ActivityAwardModel award = (ActivityAwardRsp.ActivityAwardModel) a.await().result;
        assertTrue(award.isResult());
        assertTrue(SEEDED_AWARDS.contains(award.getAward().getId()));
        // getAccessAmount reports the draws left after this one; with 5 before, both the model and
        // the gateway show 4.
        assertEquals(before - 1, award.getAccessAmount());
        assertEquals(before - 1, Box.gateway().drawsLeftOf(Box.ALICE));
    }

    @Test
    public void deprecatedDrawGivesAnAwardAndUsesADraw() {
        McLottery lottery = signIn(Box.ALICE);
        int before = Box.gateway().drawsLeftOf(Box.ALICE);
        Answer a = new Answer();
        // The deprecated call takes the activity id "535" where the other takes an exchange code
        // and product.
        lottery.getLotteryResult(KEY, "535", a);

        ActivityAwardRsp.ActivityAwardModel award = (ActivityAwardRsp.ActivityAwardModel) a.await().result;
        assertTrue(award.isResult());
        assertTrue(SEEDED_AWARDS.contains(award.getAward().getId()));
        assertEquals(before - 1, Box.gateway().drawsLeftOf(Box.ALICE));
    }

    @Test
    public void drawWithoutDrawsLeftFailsWith2104() {
        Answer a = new Answer();
        signIn(CAROL).getLotteryResult(KEY, "535", a);
        // Carol has 0 draws, so the draw is refused with -2104 and her count stays 0.
        assertEquals(-2104, a.await().error);
        assertEquals(0, Box.gateway().drawsLeftOf(CAROL));
    }

    @Test
    public void withoutAuthorizationEachCallFailsWith2210AndSendsNothing() {
        McLottery lottery = signIn(Box.BOB);
        int before = Box.gateway().drawsLeftOf(Box.BOB);
        // Signing out after authorizing makes each following call fail with -2210.
        AccountClient.signOut();

        Answer[] answers = {new Answer(), new Answer(), new Answer(), new Answer()};
        lottery.getActivitesInfo(KEY, answers[0]);
        lottery.checkLotteryPermisson(KEY, answers[1]);
        lottery.getLotteryResultWithPermission(KEY, "code-1", "product-1", answers[2]);
        lottery.getLotteryResult(KEY, "535", answers[3]);
        for (Answer a : answers) {
            // answered at once, before any request could come back
            assertTrue(a.done);
            // The same -2210 is expected from all four calls.
            assertEquals(-2210, a.error);
        }

        // authorized again, one draw: only that one reaches the gateway
        Answer after = new Answer();
        // Signing in again restores authorization; the count falling by exactly one shows the four
        // refused calls used no draw.
        signIn(Box.BOB).getLotteryResult(KEY, "535", after);
        after.await();
        assertEquals(before - 1, Box.gateway().drawsLeftOf(Box.BOB));
        for (Answer a : answers) {
            // None of the refused answers receives a late result.
            assertNull(a.result);
        }
    }

    @Test
    public void emptyEventKeyFailsAtOnce() {
        McLottery lottery = signIn(Box.ALICE);
        Answer[] answers = {new Answer(), new Answer(), new Answer(), new Answer()};
        // Each of the four calls is given an empty event key.
        lottery.getActivitesInfo("", answers[0]);
        lottery.checkLotteryPermisson("", answers[1]);
        lottery.getLotteryResultWithPermission("", "code-1", "product-1", answers[2]);
        lottery.getLotteryResult("", "535", answers[3]);
        for (Answer a : answers) {
            assertTrue(a.done);
            // BE_GET_LOTTERY_NO_EVENT_KEY's code isv.invalid-parameter
            assertEquals(-2102, a.error);
        }
    }

    @Test
    public void expiredSessionFailsWith2209() {
        McLottery lottery = signIn(Box.ALICE);
        // Replacing the token after sign-in sends a session the gateway does not accept; it
        // answers -2209.
        MagicCenter.setTestAccesstoken("sess-expired-0000");

        Answer[] answers = {new Answer(), new Answer(), new Answer()};
        lottery.getActivitesInfo(KEY, answers[0]);
        lottery.checkLotteryPermisson(KEY, answers[1]);
        lottery.getLotteryResultWithPermission(KEY, "code-1", "product-1", answers[2]);
        for (Answer a : answers) {
            // These answers come back from the gateway, so each is awaited, unlike the -2210 and
            // -2102 checks answered at once.
            assertEquals(-2209, a.await().error);
        }
    }
}
