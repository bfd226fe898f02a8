/*
 * Robolectric tests of leaderboard score submission. Each test signs a player in through Box, gets
 * a McReportScore from MagicCenter and submits through a Result listener whose await turns the
 * asynchronous callback into a return value. It then checks the reports the gateway recorded and
 * the ReportScore row in the GameBoxCache database. The helpers are package-visible and static so
 * ReportScoreCacheTest can reuse newScore, submitAs, submittedColumn and lastReport.
 */
package com.yunos.mc.score;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yunos.mc.Box;
import com.yunos.mc.MagicCenter;
import com.yunos.mc.McSDK;
import com.yunos.mc.define.McConstants.LeaderboardScoreType;
import com.yunos.mc.global.McConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import topgateway.TopGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class McReportScoreTest {
    /**
     * Success marker stored in Result.code; it must differ from 0, which await treats as no
     * callback yet, and from each error code a test expects (those asserted here are negative).
     */
    static final int OK = 1;

    static final class Result implements McReportScore.ISubmitScoreListener {
        /**
         * Starts at 0 and is written from whatever thread the SDK calls back on; the AtomicInteger
         * makes that write visible to the test thread polling in await.
         */
        final AtomicInteger code = new AtomicInteger();

        @Override
        public void onSuccess() {
            code.set(OK);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            code.set(errCode);
        }

        /** OK or the error code. */
        int await() {
            Box.waitFor(() -> code.get() != 0);
            return code.get();
        }
    }

    /**
     * Four-argument overload: type, category and amount go straight to the SDK, and the result is
     * OK or the error code taken from await.
     */
    static int submit(McReportScore score, LeaderboardScoreType type, String category, double amount) {
        Result result = new Result();
        score.submitLeaderboardScore(type, category, amount, result);
        return result.await();
    }

    /** Sends with the overload the cache resubmits with, where the caller has set the player's id. */
    static int submitAs(String userId, McReportScore score, String category, double amount) {
        // All four fields must be set before the one-argument submit, which works from the score
        // object itself; every submitAs call uses METHOD_PROP as its type.
        score.setScoreType(LeaderboardScoreType.METHOD_PROP);
        score.setCategoryName(category);
        score.setAmount(amount);
        score.setUserId(userId);
        Result result = new Result();
        score.submitLeaderboardScore(result);
        return result.await();
    }

    /**
     * Tests call this once per submission and read getScoreId from the returned object to find
     * that submission's cache row.
     */
    static McReportScore newScore() {
        return (McReportScore) MagicCenter.getSDKService(McSDK.SDK_TYPE.REPORT_SCORE);
    }

    /** The cache row's submitted column (read on a connection of its own), or -1 when there is no such row. */
    static int submittedColumn(int scoreId) {
        // Resolves the same GameBoxCache file the SDK writes, through the global context's
        // database path.
        String path = McConfig.getGlobalContext().getDatabasePath("GameBoxCache").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT submitted FROM ReportScore WHERE id=?", new String[] {String.valueOf(scoreId)})) {
            // moveToFirst is false when no row has that id, for example after the row was deleted,
            // which gives -1. Try-with-resources closes the cursor and connection on every call,
            // since tests call this repeatedly inside waitFor.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /** The json_msg of the gateway's last data report. */
    static JsonObject lastReport(TopGatewayServer gateway) {
        List<Map<String, String>> reports = gateway.reports();
        // Takes the last entry of reports(), so the gateway must have recorded at least one. Its
        // json_msg field is itself a JSON string and is parsed into an object.
        return JsonParser.parseString(reports.get(reports.size() - 1).get("json_msg")).getAsJsonObject();
    }

    /** Submits, waits for the row to be marked and returns the score. */
    private static McReportScore submitted(String category, double amount) {
        McReportScore score = newScore();
        assertEquals(OK, submit(score, LeaderboardScoreType.METHOD_RESULT, category, amount));
        // The extra wait on the row means callers get a score that is both acknowledged and marked
        // 1 in the cache before their next step.
        Box.waitFor(() -> submittedColumn(score.getScoreId()) == 1);
        return score;
    }

    @Test
    public void aScoreReachesTheGatewayAndItsRowIsMarkedSubmitted() {
        Box.signIn(Box.ALICE);
        // The count is taken before submitting so the test can show that exactly one new report
        // was added.
        int before = Box.gateway().reports().size();
        McReportScore score = newScore();

        assertEquals(OK, submit(score, LeaderboardScoreType.METHOD_LEVEL, "stage-1", 120));

        assertEquals(before + 1, Box.gateway().reports().size());
        JsonObject msg = lastReport(Box.gateway());
        // METHOD_LEVEL is expected to appear in the report as scene_type "level", with the
        // category as action_key and the amount as action_value.
        assertEquals("level", msg.get("scene_type").getAsString());
        assertEquals("stage-1", msg.get("action_key").getAsString());
        assertEquals(120, msg.get("action_value").getAsDouble(), 0);
        // The four-argument call fills in the user id on the score object; for ALICE it is u10001.
        assertEquals("u10001", score.getUserId());
        Box.waitFor(() -> submittedColumn(score.getScoreId()) == 1);
    }

    @Test
    public void badArgumentsAndAMissingSessionAreRefused() {
        Box.signIn(Box.ALICE);
        // A null type and an empty category are both expected to give -2008; these checks run
        // while the session is still valid.
        assertEquals(-2008, submit(newScore(), null, "stage-1", 10));
        assertEquals(-2008, submit(newScore(), LeaderboardScoreType.METHOD_LEVEL, "", 10));

        // Clearing the test access token makes the next call fail with -2210, even though its type
        // and category are valid.
        MagicCenter.setTestAccesstoken(null);
        assertEquals(-2210, submit(newScore(), LeaderboardScoreType.METHOD_LEVEL, "stage-1", 10));
    }

    @Test
    public void aReportTheGatewayRefusesIsAnErrorAndLeavesTheRowUnsubmitted() {
        Box.signIn(Box.ALICE);
        // The unknown session token is expected to be refused by the gateway with -2208. submitAs
        // supplies the user id, so the call does not depend on fetching user info with this token.
        MagicCenter.setTestAccesstoken("sess-unknown-0000");
        McReportScore score = newScore();

        assertEquals(-2208, submitAs("u10001", score, "refused", 5));
        // 0 means the row exists but stays unsubmitted, as opposed to -1 for no row.
        assertEquals(0, submittedColumn(score.getScoreId()));
    }

    @Test
    public void afterTwoScoresOnlyANewHighestOrLowestIsKept() {
        Box.signIn(Box.ALICE);
        McReportScore low = submitted("best-rule", 50);
        McReportScore high = submitted("best-rule", 80);
        int before = Box.gateway().reports().size();

        // With 50 and 80 kept for best-rule, 60 lies between them, so it is refused with -2501 and
        // no report is sent.
        assertEquals(-2501, submit(newScore(), LeaderboardScoreType.METHOD_RESULT, "best-rule", 60));
        assertEquals(before, Box.gateway().reports().size());

        // 90 beats the highest, so the 80 row is removed (-1). Then 30 beats the lowest, so the 50
        // row is removed and 30 is the last reported value.
        submitted("best-rule", 90);
        assertEquals(-1, submittedColumn(high.getScoreId()));
        submitted("best-rule", 30);
        assertEquals(-1, submittedColumn(low.getScoreId()));
        assertEquals(30, lastReport(Box.gateway()).get("action_value").getAsDouble(), 0);
    }
}
