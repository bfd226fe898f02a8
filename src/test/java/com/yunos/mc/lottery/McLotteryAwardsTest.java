package com.yunos.mc.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yunos.mc.Box;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In a JVM of its own: it uses up the activity's awards. */
@RunWith(RobolectricTestRunner.class)
public class McLotteryAwardsTest {

    @Test
    public void drawsStopWith2105WhenTheAwardsAreUsedUp() {
        McLottery lottery = McLotteryTest.signIn(Box.BOB);
        int won = 0;
        McLotteryTest.Answer a;
        do {
            a = new McLotteryTest.Answer();
            lottery.getLotteryResultWithPermission(McLotteryTest.KEY, "code-1", "product-1", a);
        } while (a.await().result != null && ++won < 10);

        // the seeded activity has 4 awards; Bob had 5 draws
        assertEquals(4, won);
        assertEquals(-2105, a.error);
        assertTrue(Box.gateway().drawsLeftOf(Box.BOB) > 0);
    }
}
