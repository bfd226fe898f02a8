/*
 * Holds one leaderboard score (type, category, amount, user id, submitted flag, row id) and sends
 * it to the server. The four-argument submitLeaderboardScore checks its inputs and the access
 * token, stores the values, fetches the user id through McUser.getUserInfo and then calls the
 * one-argument overload. That overload first asks ReportScoreCache.saveBestScore whether the score
 * is worth keeping, which also inserts it and assigns scoreId, and only then calls
 * BaodianApi.reportEvent. On success the submitted flag is written back to the cache on a new
 * thread. ReportScoreCache also rebuilds instances from database rows through newScore and the
 * setters.
 */
package com.yunos.mc.score;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.taobao.de.aligame.http.api.request.RequestListener;
import com.taobao.de.aligame.http.api.request.TopRequest;
import com.taobao.de.aligame.http.model.TopErrorRsp;
import com.yunos.mc.BaodianApi;
import com.yunos.mc.define.McConstants;
import com.yunos.mc.user.AuthManager;
import com.yunos.mc.user.McUser;
import com.yunos.mc.utils.AliBaseError;
import com.yunos.mc.utils.McLog;

/**
 * class 用于记录要上报的积分
 */
public class McReportScore {

    private final static String logTag = McReportScore.class.getSimpleName();

    /**
     * Stays -1 until ReportScoreCache.insertScore sets it from the inserted row id. updateScore
     * and deleteScore ignore ids <= 0, so a score that was never stored is never written back.
     */
    private int scoreId = -1;
    private boolean submitted = false;
    private double amount = 0;
    /**
     * Overwritten with the fetched user id by the four-argument submit. The cache filters rows by
     * this value, so a score made by newScore keeps this default unless setUserId is called.
     */
    private String userId = "000000";
    private McConstants.LeaderboardScoreType scoreType = McConstants.LeaderboardScoreType.METHOD_CUSTOMS_PASS;
    private String categoryName = null;
    private String dateStr = null;

    /**
     * onError receives either an AliBaseError code or the code passed on from a failed getUserInfo
     * call.
     */
    public interface ISubmitScoreListener {
        void onSuccess();
        void onError(int errCode, String errMsg);
    }

    public static McReportScore newScore() {
        return new McReportScore();
    }

    /**
     * Needs scoreType to be non-null because of getName(). saveBestScore runs before the request,
     * so the row is already stored with submitted false. If the request then fails, the row stays
     * unsubmitted and submitCachedScores can resend it later.
     */
    public void submitLeaderboardScore(final ISubmitScoreListener listener) {

        if (ReportScoreCache.getInstance().saveBestScore(this)) {
            // The timestamp is taken when the request is sent, not when the score was recorded.
            BaodianApi.getInstance().reportEvent(scoreType.getName(), categoryName, amount, System.currentTimeMillis(), new RequestListener() {

                @Override
                public void onHttpRecvError(TopRequest request, Throwable throwable, String errMsg) {
                    McLog.d(logTag, "onHttpRecvError");
                    setSubmitted(false);
                    if (listener != null) {
                        listener.onError(AliBaseError.INT_ERROR_HTTP_RECEIVE_DATA, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_HTTP_RECEIVE_DATA));
                    }
                }

                @Override
                public void onHttpRecvCancelled(TopRequest request) {
                    McLog.d(logTag, "onHttpRecvCancelled");
                    setSubmitted(false);
                    if (listener != null) {
                        listener.onError(AliBaseError.INT_ERROR_HTTP_RECEIVE_DATA_CANCELED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_HTTP_RECEIVE_DATA_CANCELED));
                    }
                }

                @Override
                public void onBusinessOK(TopRequest request, Object o) {
                    McLog.d(logTag, "onBusinessOK");
                    // The database write runs on a new thread rather than on the callback's
                    // thread. scoreId was set by the earlier insert, so updateScore changes only
                    // the submitted column of that row.
                    setSubmitted(true);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            ReportScoreCache.getInstance().updateScore(McReportScore.this);
                        }
                    }).start();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onBusinessError(TopRequest request, TopErrorRsp errorRsp) {
                    // The server's error text goes only to the log; the listener gets the generic
                    // business error code.
                    McLog.d(logTag, new StringBuilder("onBusinessError. ").append(errorRsp.getRspErrMsg()).toString());
                    setSubmitted(false);
                    if (listener != null) {
                        listener.onError(AliBaseError.INT_ERROR_BAODIAN_BUSINESS, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_BAODIAN_BUSINESS));
                    }
                }
            });
        } else if (listener != null) {
            // saveBestScore returned false, so no request is sent and nothing is written.
            listener.onError(AliBaseError.INT_ERROR_NOT_BETTER_THAN_PREVIOUS, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_NOT_BETTER_THAN_PREVIOUS));
        }
    }

    /**
     * Checks run in order: a null type or empty category gives INVALID_PARAM and returns, then a
     * missing access token gives UNAUTHORIZED. Otherwise the fields are set and the listener is
     * called later from the getUserInfo callback.
     */
    public void submitLeaderboardScore(final McConstants.LeaderboardScoreType scoreType, final String categoryName, final double scoreAmount, final ISubmitScoreListener listener) {

        if (scoreType == null || TextUtils.isEmpty(categoryName)) {

            if (listener != null) {
                listener.onError(AliBaseError.INT_ERROR_INVALID_PARAM, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_INVALID_PARAM));
            }
            return;

        } else if (TextUtils.isEmpty(McUser.getAccessToken())) {

            if (listener != null) {
                listener.onError(AliBaseError.INT_ERROR_UNAUTHORIZED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_UNAUTHORIZED));
            }

        } else {
            this.scoreType = scoreType;
            this.amount = scoreAmount;
            this.categoryName = categoryName;
            // The user id must be known before saveBestScore runs, because the cache matches
            // earlier rows by user id.
            McUser.getUserInfo(new AuthManager.IGetUserinfoListener() {

                public void onSuccess(BaodianUserInfo userInfo) {
                    McReportScore.this.userId = userInfo.getUserId();
                    submitLeaderboardScore(listener);
                }

                public void onError(int errCode) {
                    if (listener != null) {
                        listener.onError(errCode, "get userinfo error");
                    }
                }
            });
        }
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public McConstants.LeaderboardScoreType getScoreType() {
        return scoreType;
    }

    public void setScoreType(McConstants.LeaderboardScoreType scoreType) {
        this.scoreType = scoreType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getScoreId() {
        return scoreId;
    }

    public void setScoreId(int scoreId) {
        this.scoreId = scoreId;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Builds a JSON string, used by insertScore's log line.
     */
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();

        obj.put("scoreId", scoreId);
        obj.put("userId", userId);
        obj.put("scoreType", scoreType);
        obj.put("categoryName", categoryName);
        obj.put("amount", amount);
        obj.put("submitted", submitted);
        obj.put("dateStr", dateStr);
        return obj.toJSONString();
    }
}
