/*
 * Checks end to end that BaodianApi.reportEvent posts exactly one report to Box's test gateway
 * with the expected form fields and JSON payload. It signs in a test account, waits for auth, then
 * loads user info, because the payload carries the user's id and nick. It counts the gateway's
 * reports before the call, waits for any listener outcome, then inspects the first new report.
 */
package com.de.aligame.tv.tvservice;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taobao.de.aligame.http.api.request.RequestListener;
import com.taobao.de.aligame.http.api.request.TopRequest;
import com.taobao.de.aligame.http.model.TopErrorRsp;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.yunos.account.client.AccountClient;
import com.yunos.mc.BaodianApi;
import com.yunos.mc.Box;
import com.yunos.mc.user.AuthManager;
import com.yunos.mc.user.McUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TvServiceTest {

    @Test
    public void reportEventSendsThePayloadToTheGateway() {
        Box.init();
        AccountClient.signIn(Box.ALICE);
        McUser.loginAuth();
        // Auth completes asynchronously, so the test polls until it holds.
        Box.waitFor(McUser::checkAuthWithoutLogin);
        final AtomicReference<BaodianUserInfo> user = new AtomicReference<>();
        McUser.getUserInfo(new AuthManager.IGetUserinfoListener() {
            @Override
            public void onSuccess(BaodianUserInfo userInfo) {
                user.set(userInfo);
            }

            @Override
            public void onError(int errCode) {
            }
        });
        // User info must be loaded before reporting, since the payload's userid and usernick are
        // asserted below.
        Box.waitFor(() -> user.get() != null);

        // Counting first keeps reports sent by earlier steps or tests out of the assertion.
        int before = Box.gateway().reports().size();
        final AtomicReference<Object> answer = new AtomicReference<>();
        // These four arguments appear in json_msg as scene_type, action_key, action_value and
        // log_time.
        BaodianApi.getInstance().reportEvent("leaderboard", "level-1", 4200, 1234L, new RequestListener() {
            @Override
            public void onBusinessOK(TopRequest request, Object response) {
                answer.set(response);
            }

            @Override
            public void onBusinessError(TopRequest request, TopErrorRsp errorRsp) {
                // Every outcome sets answer, so the wait below ends on errors too and a failed
                // call surfaces as a report-count mismatch.
                answer.set(errorRsp.getRspErrMsg());
            }

            @Override
            public void onHttpRecvCancelled(TopRequest request) {
                answer.set("cancelled");
            }

            @Override
            public void onHttpRecvError(TopRequest request, Throwable t, String raw) {
                answer.set(t);
            }
        });
        Box.waitFor(() -> answer.get() != null);

        List<Map<String, String>> reports = Box.gateway().reports();
        assertEquals(before + 1, reports.size());
        // Index before is the first report added by this call.
        Map<String, String> report = reports.get(before);
        assertEquals("OsTvRelease", report.get("sdk_type"));
        assertEquals("ostv", report.get("biz_type"));
        // json_msg is a JSON string nested inside a form field, so it is parsed separately from
        // the other fields.
        JsonObject payload = JsonParser.parseString(report.get("json_msg")).getAsJsonObject();
        assertEquals(Box.APP_KEY, payload.get("app_id").getAsString());
        assertEquals("ostv_1.1.0.0", payload.get("sdk_version").getAsString());
        assertEquals("u10001", payload.get("userid").getAsString());
        assertEquals("tv_alice", payload.get("usernick").getAsString());
        assertEquals("leaderboard", payload.get("scene_type").getAsString());
        assertEquals("level-1", payload.get("action_key").getAsString());
        assertEquals(4200, payload.get("action_value").getAsInt());
        assertEquals(1234L, payload.get("log_time").getAsLong());
    }
}
