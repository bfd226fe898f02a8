/*
 * Keeps leaderboard scores in the ReportScore table of the SQLite database "GameBoxCache".
 * getInstance(Context) must run once before the no-argument getInstance, which throws
 * UnInitException until then. saveBestScore compares a new score with the stored rows that share
 * its type, category and user id, and decides whether it is kept and submitted. Each database
 * method opens the database and calls close() when it is done. submitCachedScores starts
 * SubmitCachedScoresTask on a new thread to resend rows whose submitted flag is 0.
 */
package com.yunos.mc.score;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.yunos.mc.define.McConstants;
import com.yunos.mc.exception.UnInitException;
import com.yunos.mc.user.McUser;
import com.yunos.mc.utils.McLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * @brief 记录最佳排行积分的缓存<p>
 */
public class ReportScoreCache extends SQLiteOpenHelper {

    static String logTag = ReportScoreCache.class.getSimpleName();

    /**
     * Set only after instance is assigned inside the lock. The no-argument getInstance checks this
     * flag rather than instance.
     */
    static boolean initialized = false;

    static ReportScoreCache instance = null;

    // userid : 用户id
    // scoreType : 积分类型
    // amount : 积分数量
    // categoryName : 积分类别
    // submitted : 是否已成功提交
    // submittime : 添加时间

    private static final String _table_name = "ReportScore";


    /**
     * Double-checked creation under the class lock. Only the first caller's Context is used;
     * contexts passed on later calls are ignored.
     */
    public static ReportScoreCache getInstance(Context context) {

        if (instance == null) {
            synchronized (ReportScoreCache.class) {
                if (instance == null) {
                    instance = new ReportScoreCache(context);
                    initialized = true;
                }
            }
        }

        return instance;
    }

    public static ReportScoreCache getInstance() {

        if (!initialized) {
            throw new UnInitException(ReportScoreCache.class);
        }

        return instance;
    }



    private ReportScoreCache(Context context) {
        // Schema version 1. Raising it triggers onUpgrade, which drops the table and loses every
        // cached score.
        super(context, "GameBoxCache", null, 1);

        McLog.d(logTag, "Constructor");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // queryBySql reads columns by position, so this order must stay: 0 id, 1 userid, 2
        // scoreType, 3 amount, 4 categoryName, 5 submitted. submittime is never read back.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + ReportScoreCache._table_name
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " userid VARCHAR(64),"
                + " scoreType VARCHAR(64),"
                + " amount BIGINT,"
                + " categoryName VARCHAR(64),"
                + " submitted BOOLEAN,"
                + " submittime" + " time not null default current_timestamp" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ReportScoreCache._table_name);
        onCreate(db);
    }

    private void insertScore(final McReportScore score) {
        ContentValues cv = new ContentValues();
        cv.put("userid", score.getUserId());
        cv.put("scoreType", score.getScoreType().toString());
        cv.put("categoryName", score.getCategoryName());
        cv.put("amount", score.getAmount());
        cv.put("submitted", score.isSubmitted());
        // insert returns -1 on failure. Cast to int, that value makes later updateScore and
        // deleteScore calls skip this score.
        int id = (int) getWritableDatabase().insert(ReportScoreCache._table_name, null, cv);
        score.setScoreId(id);
        close();

        McLog.d(logTag, new StringBuilder("Inserted score into db: ").append(score).toString());
    }

    private void deleteScore(final McReportScore score) {
        // Guards against scores that were never inserted; scoreId is -1 by default, or -1 after a
        // failed insert.
        if (score.getScoreId() <= 0) {
            McLog.d(logTag, "删除积分记录失败，积分id不合法");
            return;
        }

        getWritableDatabase().delete(ReportScoreCache._table_name, "id = ?", new String[] {String.valueOf(score.getScoreId())});

        close();
    }

    /**
     * Rewrites only the submitted column, keyed by the score's current scoreId.
     */
    public final void updateScore(final McReportScore score) {

        if (score.getScoreId() <= 0) {
            McLog.d(logTag, "更新积分记录失败，积分id不合法");
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put("submitted", score.isSubmitted());
        getWritableDatabase().update(ReportScoreCache._table_name, cv, "id = ?", new String[] {String.valueOf(score.getScoreId())});
        close();
    }

    public final List<McReportScore> getUnsubmittedScores(String userId) {
        // Rows inserted with submitted false match submitted=0 here.
        String sql = String.format(Locale.CHINA, "SELECT * FROM %s WHERE userid=? AND submitted=0", ReportScoreCache._table_name);
        return queryBySql(sql, new String[] {String.valueOf(userId)});
    }

    private List<McReportScore> queryBySql(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        List<McReportScore> scores = new ArrayList<McReportScore>();
        cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        try {
            if (cursor.moveToFirst()) {
                do {
                    McReportScore score = McReportScore.newScore();

                    // Indexes follow the column order created in onCreate.
                    score.setScoreId(cursor.getInt(0));

                    score.setUserId(cursor.getString(1));

                    String scoreTypeStr = cursor.getString(2);
                    if (scoreTypeStr != null) {
                        // valueOf expects the enum constant name, while insertScore stores
                        // toString(). The two match only as long as toString returns the name. A
                        // null column keeps McReportScore's default type.
                        score.setScoreType(McConstants.LeaderboardScoreType.valueOf(scoreTypeStr));
                    }

                    score.setAmount(cursor.getDouble(3));

                    score.setCategoryName(cursor.getString(4));

                    // Any nonzero stored value reads as submitted.
                    if (cursor.getInt(5) == 0) {
                        score.setSubmitted(false);
                    } else {
                        score.setSubmitted(true);
                    }

                    scores.add(score);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            close();
        }
        return scores;
    }

    /**
     *  检查是否已经登陆授权
     */
    static boolean hasAccessToken() {
        if (TextUtils.isEmpty(McUser.getAccessToken())) {
            return false;
        }
        return true;
    }

    /**
     * When logged in, only submitted rows are compared, so unsubmitted rows neither count nor get
     * replaced. Zero or one matching rows means the score is inserted outright. Otherwise, with
     * stored amounts 50, 30 and 10: a new 60 deletes the 50 row and is inserted; a new 5 deletes
     * the 10 row and is inserted. A new 20, or a new 50 or 10 (the comparisons are strict),
     * returns false and writes nothing.
     */
    public final boolean saveBestScore(final McReportScore score) {

        // 如果用户已登陆，只查找已提交到服务器的积分记录，否则查找所有记录
        List<McReportScore> scores = hasAccessToken() ? queryScores(score.getScoreType().toString(), score.getCategoryName(), score.getUserId(), true) : queryScores(score.getScoreType().toString(), score.getCategoryName(), score.getUserId(), false);
        int size = scores.size();

        if (size <= 1) {

            // 还没有  或  只有一条，直接插入
            insertScore(score);

            return true;
        }

        // Sorts in descending order, so index 0 holds the largest amount and the last index the
        // smallest.
        Collections.sort(scores, new Comparator<McReportScore>() {

            @Override
            public final int compare(McReportScore lhs, McReportScore rhs) {
                // 降序
                if (lhs.getAmount() > rhs.getAmount()) {
                    return -1;
                } else if (lhs.getAmount() == rhs.getAmount()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        McReportScore max = scores.get(0);
        McReportScore min = scores.get(scores.size() - 1);

        if (score.getAmount() > max.getAmount()) {
            // 新的积分大于当前最大值，新的积分有效
            // 删除最大值，插入新值
            deleteScore(max);
            insertScore(score);

        } else if (score.getAmount() < min.getAmount()) {
            // 新的积分小于当前最小值，新的积分有效
            // 删除最小值，插入新值
            deleteScore(min);
            insertScore(score);

        } else {
            // 新的积分介于最小值和最大值之间，新的积分无效
            return false;
        }

        return true;
    }

    private List<McReportScore> queryScores(String scoreType, String categoryName, String userId, boolean submitted) {

        String sql = null;
        // The submitted=1 branch is the one used when an access token exists.
        if (submitted) {
            sql = String.format(Locale.CHINA,
                    "SELECT * FROM %s WHERE scoreType=? AND categoryName=? AND userid=? AND submitted=1", ReportScoreCache._table_name);
        } else {
            sql = String.format(Locale.CHINA, "SELECT * FROM %s WHERE scoreType=? AND categoryName=? AND userid=?", ReportScoreCache._table_name);
        }

        return queryBySql(sql, new String[] {String.valueOf(scoreType), String.valueOf(categoryName), String.valueOf(userId)});
    }

    /**
     * Returns without doing anything when there is no access token. The task also checks the token
     * again for each row.
     */
    public final void submitCachedScores() {

        if (!hasAccessToken()) {
            return;
        }

        new Thread(new SubmitCachedScoresTask(this)).start();
    }
}
