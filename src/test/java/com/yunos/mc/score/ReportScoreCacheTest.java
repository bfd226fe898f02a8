/*
 * Checks that a score which could not be sent because the gateway was stopped stays in the cache
 * and is sent again once connectivity returns. The test stops the Box gateway and submits through
 * McReportScoreTest's helpers. It then starts a new TopGatewayServer on the same port, marks the
 * network connected on Robolectric's ConnectivityManager, broadcasts CONNECTIVITY_ACTION and waits
 * for the new server to record the report.
 */
package com.yunos.mc.score;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yunos.mc.Box;
import com.yunos.mc.global.McConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import topgateway.TopGatewayServer;

/** The gateway goes down in this class (a JVM of its own). */
@RunWith(RobolectricTestRunner.class)
public class ReportScoreCacheTest {

    @Test
    public void aScoreSentWhileTheGatewayIsDownStaysCachedAndGoesOutWhenTheNetworkIsBack() {
        Box.signIn(Box.ALICE);
        // The port is saved before stopping so the restarted server listens where the SDK already
        // sends.
        int port = Box.gateway().getPort();
        Box.gateway().stop();

        // (the four-argument call would stop at the user info; the network fails after it)
        McReportScore score = McReportScoreTest.newScore();
        // -2206 is expected when the gateway cannot be reached, and the row remains with submitted
        // 0.
        assertEquals(-2206, McReportScoreTest.submitAs("u10001", score, "offline", 7));
        assertEquals(0, McReportScoreTest.submittedColumn(score.getScoreId()));

        TopGatewayServer back = TopGatewayServer.start(port, "stubs/topgateway/gateway-data.json");
        try {
            ConnectivityManager cm = (ConnectivityManager) McConfig.getGlobalContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // The active network is set to connected Wi-Fi before the broadcast, so anything
            // reading the network state when it receives the broadcast sees the network as up.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            Box.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

            // back is a fresh server with no reports, so a count of 1 means exactly the cached
            // score was resent.
            Box.waitFor(() -> back.reports().size() == 1);
            assertEquals("offline", McReportScoreTest.lastReport(back).get("action_key").getAsString());
            assertEquals(7, McReportScoreTest.lastReport(back).get("action_value").getAsDouble(), 0);
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            back.stop();
        }
    }
}
