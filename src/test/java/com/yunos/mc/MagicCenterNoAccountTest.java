/*
 * Inits with no account authorize service registered and expects init to report an error and leave
 * the SDK uninited; registering the service afterwards turns isSupportAuthorize true.
 */
package com.yunos.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MagicCenterNoAccountTest {

    @Test
    public void initReportsBindFailureWithoutAccountService() {
        Box.gateway();
        // installAccountService is not called before init, so the package manager has no authorize
        // service to find.
        assertFalse(MagicCenter.isSupportAuthorize(Box.app()));
        final AtomicInteger error = new AtomicInteger();
        MagicCenter.init(Box.app(), Box.APP_KEY, Box.APP_SECRET, false, new MagicCenter.IInitListener() {
            @Override
            public void onInitError(int errCode) {
                error.set(errCode);
            }

            @Override
            public void onInitFinish() {
                error.set(1);
            }
        });
        Box.waitFor(() -> error.get() != 0);
        // -2503 is the code this init reports when the service is absent.
        assertEquals(-2503, error.get());
        assertFalse(MagicCenter.isInited());

        Box.installAccountService();
        assertTrue(MagicCenter.isSupportAuthorize(Box.app()));
    }
}
