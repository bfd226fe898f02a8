/*
 * A Runnable, started on its own thread by ReportScoreCache.submitCachedScores, that resends
 * cached scores whose submitted flag is 0. It fetches the current user and loads that user's
 * unsubmitted rows. For each row, while an access token still exists, it fetches the user info
 * again, sets the user id and calls the one-argument submitLeaderboardScore. On success the flag
 * is saved through updateScore. Failures are only logged, or ignored.
 */
package com.yunos.mc.score;

import com.de.aligame.tv.models.BaodianUserInfo;
import com.yunos.mc.user.AuthManager;
import com.yunos.mc.user.McUser;
import com.yunos.mc.utils.McLog;

import java.util.List;

/**
 *  提交缓存积分的任务<p>
 */
final class SubmitCachedScoresTask implements Runnable {

    final ReportScoreCache cache;

    SubmitCachedScoresTask(final ReportScoreCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {

        // Uses the same class lock as getInstance(Context). The lock covers the callback only if
        // getUserInfo calls back before returning.
        synchronized (ReportScoreCache.class) {
            McUser.getUserInfo(new AuthManager.IGetUserinfoListener() {

                @Override
                public final void onSuccess(BaodianUserInfo userInfo) {
                    try {
                        List<McReportScore> scores = cache.getUnsubmittedScores(userInfo.getUserId());
                        for (int i = 0; i < scores.size(); i++) {
                            final McReportScore score = scores.get(i);
                            // The token is checked again for each row, so rows after a logout are
                            // skipped and only logged.
                            if (ReportScoreCache.hasAccessToken()) {
                                McUser.getUserInfo(new AuthManager.IGetUserinfoListener() {

                                    @Override
                                    public final void onSuccess(BaodianUserInfo userInfo) {
                                        score.setUserId(userInfo.getUserId());
                                        // The resend goes through saveBestScore again. A cached
                                        // amount that now lies between the stored submitted
                                        // minimum and maximum is rejected and stays unsubmitted.
                                        score.submitLeaderboardScore(new McReportScore.ISubmitScoreListener() {

                                            @Override
                                            public final void onSuccess() {
                                                score.setSubmitted(true);
                                                cache.updateScore(score);
                                            }

                                            @Override
                                            public final void onError(int errCode, String errMsg) {
                                                // Only the in-memory flag changes; the row keeps
                                                // submitted=0, so a later run picks it up again.
                                                score.setSubmitted(false);
                                            }
                                        });
                                    }

                                    @Override
                                    public final void onError(int errCode) {
                                        McLog.d(logTag, "获取账号异常，提交缓存积分失败");
                                    }
                                });
                            } else {
                                McLog.d(logTag, "未登陆授权，提交缓存积分失败");
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public final void onError(int errCode) {
                    McLog.d(logTag, "获取账号异常，提交缓存积分失败");
                }
            });
        }
    }

    /**
     * Shares the cache's log tag, so this task's messages appear under ReportScoreCache.
     */
    private final static String logTag = ReportScoreCache.logTag;
}
