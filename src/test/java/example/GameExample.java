/*
 * Walks one game session through the SDK end to end and prints each result: init, authorization,
 * user info, a consume token paid from the balance on the pay screen, lottery activities and a
 * draw, and a leaderboard score. Every asynchronous callback adds its result or an error string to
 * the single answers queue, and next removes the oldest entry. Each step therefore waits for its
 * own answer before the next one starts. Where a step expects an object, next's result is cast, so
 * an error string there ends the run with a ClassCastException.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.de.aligame.tv.models.ActivityAwardRsp;
import com.de.aligame.tv.models.ActivityInfoItem;
import com.de.aligame.tv.models.ActivityInfoModel;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.de.aligame.tv.models.TokenBean;
import com.yunos.account.client.AccountClient;
import com.yunos.mc.Box;
import com.yunos.mc.MagicCenter;
import com.yunos.mc.McSDK;
import com.yunos.mc.define.McConstants;
import com.yunos.mc.lottery.McLottery;
import com.yunos.mc.pay.GetTokenParams;
import com.yunos.mc.pay.McBaodianPay;
import com.yunos.mc.score.McReportScore;
import com.yunos.mc.user.AuthManager;
import com.yunos.mc.user.McUser;
import com.yunos.tv.baodian.common.ConsumeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * The example: a game's use of the SDK on the box (Robolectric stands for it, with the account
 * service stand-in) against the gateway stand-in on 127.0.0.1. It prints what each step returned.
 * Run it with: mvn -B -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Each step leaves one entry, which next removes before the following step, so a capacity of 8
     * is ample; add would throw IllegalStateException on a full queue.
     */
    private final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(8);

    @Test
    public void run() throws Exception {
        // the box: the gateway stand-in, the account service, and a player signed in on it
        Box.gateway();
        // The gateway, the account service and a signed-in account are in place before
        // MagicCenter.init runs.
        Box.installAccountService();
        AccountClient.signIn(Box.ALICE);
        Application app = Box.app();

        MagicCenter.init(app, Box.APP_KEY, Box.APP_SECRET, false, new MagicCenter.IInitListener() {
            @Override
            public void onInitError(int errCode) {
                answers.add("init error " + errCode);
            }

            @Override
            public void onInitFinish() {
                answers.add("init finished");
            }
        });
        // Blocks until one of the two init listener strings arrives.
        print(next());

        MagicCenter.setAuthListener(new McUser.IAuthListener() {
            @Override
            public void onAuthSucess(int fromFlag) {
                answers.add("authorized");
            }

            @Override
            public void onError(int errorCode, String reason) {
                answers.add("not authorized: " + errorCode + " " + reason);
            }
        });
        // loginAuth authorizes the account ALICE signed in with above, and its outcome string is
        // printed next.
        McUser.loginAuth();
        print(next());

        print("player " + describe(userInfo()));

        McBaodianPay pay = (McBaodianPay) MagicCenter.getSDKService(McSDK.SDK_TYPE.BAODIAN_PAY);
        GetTokenParams order = new GetTokenParams();
        // A time-based order id means each run asks for a new order.
        order.setOrderId("order-" + System.currentTimeMillis());
        order.setAmount(30);
        order.setTitle("100 gems");
        pay.getCousumeToken(order, new McBaodianPay.IGetConsumeTokenListener() {
            @Override
            public void onSuccess(TokenBean bean) {
                answers.add(bean);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                answers.add("token error " + errorCode + " " + errorMsg);
            }
        });
        // The cast fails if the token call answered with its error string instead of a TokenBean.
        TokenBean token = (TokenBean) next();
        print("consume token for " + token.getConsumeQuantity() + " points, deposit " + token.getDeposit());

        // consumeBaodian opens a pay screen rather than answering at once, so the test builds that
        // activity itself from the recorded intent.
        pay.consumeBaodian(token, order.getOrderId(), new McBaodianPay.IConsumeListener() {
            @Override
            public void onSuccess() {
                answers.add("paid");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                answers.add("pay error " + errorCode + " " + errorMsg);
            }

            @Override
            public void onBaodianPay() {
            }
        });
        // the pay screen opens; the player picks the first choice (the balance)
        Intent screen = shadowOf(app).getNextStartedActivity();
        ConsumeActivity screenActivity = Robolectric.buildActivity(ConsumeActivity.class, screen).setup().get();
        // Looked up by name because the id is a resource of the app package.
        int firstChoice = app.getResources().getIdentifier("ali_de_bd_baodian_consume_1", "id", app.getPackageName());
        // Waits until the first choice is visible before clicking it.
        Box.waitFor(() -> screenActivity.findViewById(firstChoice).getVisibility() == View.VISIBLE);
        screenActivity.findViewById(firstChoice).performClick();
        // Prints the "paid" or "pay error" string from consumeBaodian's listener.
        print("pay screen: " + next());
        // User info is fetched again so the printed balance can be compared with the first one.
        print("player " + describe(userInfo()));

        McLottery lottery = (McLottery) MagicCenter.getSDKService(McSDK.SDK_TYPE.LOTTERY);
        lottery.getActivitesInfo("all4tv", new McLottery.IReceiveActivitesListener() {
            @Override
            public void onResult(ActivityInfoModel info) {
                answers.add(info);
            }

            @Override
            public void onError(int errorCode, String msg) {
                answers.add("activity error " + errorCode + " " + msg);
            }
        });
        // Only the first activity item is used.
        ActivityInfoItem activity = ((ActivityInfoModel) next()).obtainFirstActivityItem();
        print("activity " + activity.getName() + " with " + activity.getAwards().getAwardInfoItemList().size() + " awards");
        // One draw in all4tv; its result carries whether it was lucky, the award and the draws
        // left.
        lottery.getLotteryResultWithPermission("all4tv", "", "gems", new McLottery.IReceiveAwardResultListener() {
            @Override
            public void onResult(ActivityAwardRsp.ActivityAwardModel award) {
                answers.add(award);
            }

            @Override
            public void onError(int errorCode, String msg) {
                answers.add("draw error " + errorCode + " " + msg);
            }
        });
        ActivityAwardRsp.ActivityAwardModel draw = (ActivityAwardRsp.ActivityAwardModel) next();
        print("draw: lucky " + draw.isResult() + ", award " + draw.getAward().getName() + ", draws left " + draw.getAccessAmount());

        McReportScore score = (McReportScore) MagicCenter.getSDKService(McSDK.SDK_TYPE.REPORT_SCORE);
        // Four-argument overload, so the SDK fills in the player's user id itself.
        score.submitLeaderboardScore(McConstants.LeaderboardScoreType.METHOD_LEVEL, "level-1", 1200,
                new McReportScore.ISubmitScoreListener() {
                    @Override
                    public void onSuccess() {
                        answers.add("score submitted");
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        answers.add("score error " + errCode + " " + errMsg);
                    }
                });
        print(next());
    }

    /**
     * Shares the answers queue with run, so it must be called only when no other answer is
     * pending; otherwise next would return that answer and the cast would fail.
     */
    private BaodianUserInfo userInfo() {
        McUser.getUserInfo(new AuthManager.IGetUserinfoListener() {
            @Override
            public void onSuccess(BaodianUserInfo userInfo) {
                answers.add(userInfo);
            }

            @Override
            public void onError(int errCode) {
                answers.add("user info error " + errCode);
            }
        });
        return (BaodianUserInfo) next();
    }

    private static String describe(BaodianUserInfo user) {
        return user.getUserNick() + ", balance " + user.getBaodianBalance();
    }

    private Object next() {
        // After the wait, poll returns the oldest entry; only the test thread takes from the
        // queue.
        Box.waitFor(() -> !answers.isEmpty());
        return answers.poll();
    }

    private static void print(Object line) {
        // The [example] prefix marks these lines in the test output.
        System.out.println("[example] " + line);
    }
}
