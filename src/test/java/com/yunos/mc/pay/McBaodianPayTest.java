/*
 * Drives the Baodian pay flow from token to result page. token() inits the SDK, sets the test
 * access token to a player's session, requests a consume token and waits for it; open() calls
 * consumeBaodian with a token and builds ConsumeActivity from the intent the SDK started, keeping
 * the game-facing outcome in a field. The pay field is set by token() or pay() and used by open(),
 * so open must follow one of them. Gateway balances and order states are read back to check
 * debits, and page, button and text find views by resource name.
 */
package com.yunos.mc.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.de.aligame.tv.models.TokenBean;
import com.de.aligame.tv.utils.ApkChannelReader;
import com.yunos.account.client.AccountClient;
import com.yunos.mc.Box;
import com.yunos.mc.MagicCenter;
import com.yunos.mc.McSDK;
import com.yunos.tv.baodian.common.ConsumeActivity;
import com.yunos.tv.baodian.common.ExitConfirmDialog;
import com.yunos.tv.baodian.utils.ResourceUtils;
import com.yunos.tv.baodian.utils.TvAnalytics;
import com.yunos.tv.baodian.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class McBaodianPayTest {
    /**
     * Carol's session: for an order of 50 the page offers only Alipay.
     */
    private static final String CAROL = "sess-carol-0003";

    /**
     * Set by pay(), directly or through token(), and used by open() and startPay.
     */
    private McBaodianPay pay;
    /**
     * null until the consume listener answers, then "success" or "error".
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();

    @Test
    public void tokenMatchesTheOrderAndThePlayer() throws Exception {
        TokenBean token = token(Box.ALICE, 120);

        assertTrue(token.isAvailable());
        assertEquals(120, token.getConsumeQuantity());
        // The token's deposit equals the player's gateway balance.
        assertEquals(Box.gateway().balanceOf(Box.ALICE), token.getDeposit());
        assertTrue(token.isSupportBaodian() && token.isSupportAlipay());
        assertFalse(token.isSupportCreditSwitch() || token.isSupportTCoin());
        // Issuing a token leaves the gateway's order waiting for payment.
        assertEquals("WAIT_PAY", Box.gateway().orderState(token.getToken()));

        // a game may keep the bean in a Bundle: it serializes with its switches
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(token);
        // A round trip through Java serialization; the copy must keep the payment switches.
        TokenBean copy = (TokenBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertTrue(copy.isSupportBaodian() && !copy.isSupportTCoin());
    }

    @Test
    public void payByBalanceDebitsThePlayerAndTellsTheGame() {
        int before = Box.gateway().balanceOf(Box.ALICE);
        ConsumeActivity screen = open(token(Box.ALICE, 120).getToken());
        // Right after setup the latest dialog is the loading dialog, shown until the consume page
        // appears.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        Box.waitFor(() -> page(screen, "consume").getVisibility() == View.VISIBLE);
        // The title carries the order amount, 120, and the balance line the gateway balance read
        // before paying.
        assertEquals("本次消费：120宝点", text(screen, "consume", "ali_de_bd_consume_account_title"));
        assertEquals("账户余额：" + before + "宝点", text(screen, "consume", "ali_de_bd_consume_account_balance"));
        assertEquals("宝点余额支付", text(screen, "consume", "ali_de_bd_baodian_consume_1"));

        // Button 1 is the first payment option, here paying from the balance.
        button(screen, "consume", 1).performClick();
        Box.waitFor(() -> outcome.get() != null);

        assertEquals("success", outcome.get());
        // The balance drops by the order amount: a balance of 500 would become 380.
        assertEquals(before - 120, Box.gateway().balanceOf(Box.ALICE));
        // The result page repeats the amount paid and shows the reduced balance.
        assertEquals("支付成功：120宝点", text(screen, "result", "ali_de_bd_consume_account_title"));
        assertEquals("账户余额：" + (before - 120) + "宝点", text(screen, "result", "ali_de_bd_consume_account_balance"));
    }

    @Test
    public void buttonsFollowTheTokenOptionsAndTheBalance() {
        // enough balance, and coins for the order
        ConsumeActivity screen = showChoices(Box.ALICE, 40);
        assertEquals("宝点余额支付", text(screen, "consume", "ali_de_bd_baodian_consume_1"));
        // For an order of 40 the coin option asks 400 coins, ten per point here.
        assertEquals("淘金币支付400金币", text(screen, "consume", "ali_de_bd_baodian_consume_2"));
        // A third option is not offered: its button is GONE.
        assertEquals(View.GONE, button(screen, "consume", 3).getVisibility());

        // balance short, credit: loan first, then Alipay for the rest
        screen = showChoices(Box.BOB, 200);
        // startsWith because each option's text continues after a newline.
        assertTrue(text(screen, "consume", "ali_de_bd_baodian_consume_1").startsWith("信用支付200宝点\n"));
        assertTrue(text(screen, "consume", "ali_de_bd_baodian_consume_2").startsWith("支付宝支付150宝点\n"));
        assertEquals(View.GONE, button(screen, "consume", 3).getVisibility());
    }

    @Test
    public void alipayLeftUnpaidEndsInPayFailed() {
        TokenBean token = token(CAROL, 50);
        ConsumeActivity screen = showChoices(token);
        // Carol's only option is Alipay, shown on button 1, with button 2 GONE.
        assertEquals("支付宝支付50宝点", text(screen, "consume", "ali_de_bd_baodian_consume_1"));
        assertEquals(View.GONE, button(screen, "consume", 2).getVisibility());

        button(screen, "consume", 1).performClick();
        Box.waitFor(() -> outcome.get() != null);

        // The Alipay payment is left unpaid, so the game hears onError.
        assertEquals("error", outcome.get());
        assertEquals("支付失败", text(screen, "result", "ali_de_bd_consume_account_title"));
        // the pay client was handed the charge order that chargetoconsume made
        List<ShadowLog.LogItem> payLog = ShadowLog.getLogsForTag("AliTVPayClient");
        // The last line logged under the AliTVPayClient tag carries an order number beginning with
        // "AP".
        assertTrue(payLog.get(payLog.size() - 1).msg.contains("orderNo=AP"));
        // The consume order itself stays unpaid after the failed Alipay charge.
        assertEquals("WAIT_PAY", Box.gateway().orderState(token.getToken()));
    }

    @Test
    public void backThenGiveUpClosesThePageWithAnError() {
        ConsumeActivity screen = showChoices(Box.ALICE, 10);

        // pressBack asserts that Back opened the exit confirmation dialog.
        Dialog exit = pressBack(screen);
        exit.findViewById(id(screen, "ali_de_bd_consume_exit_continue")).performClick();
        assertFalse(exit.isShowing());
        // Choosing continue closes the dialog but keeps the page open with no outcome reported.
        assertFalse(screen.isFinishing());
        assertEquals(null, outcome.get());

        exit = pressBack(screen);
        exit.findViewById(id(screen, "ali_de_bd_consume_exit_giveup")).performClick();
        // Choosing give up reports an error to the game and finishes the page.
        assertEquals("error", outcome.get());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBadTokenShowsItsError() {
        String good = token(Box.ALICE, 10).getToken();
        // Keeps the token up to its last '-' and replaces the rest: "abc-987" would become
        // "abc-1234".
        ConsumeActivity screen = open(good.substring(0, good.lastIndexOf('-')) + "-1234");

        assertEquals(View.VISIBLE, page(screen, "result").getVisibility());
        assertEquals("未知错误", text(screen, "result", "ali_de_bd_consume_account_title"));
        // The game gets an error without any click.
        assertEquals("error", outcome.get());
    }

    @Test
    public void startPayRoutesByLoginAndSendsTheOrderInfo() {
        pay = pay();
        AtomicReference<String> route = new AtomicReference<>();
        McBaodianPay.OnStartPayListener listener = new McBaodianPay.OnStartPayListener() {
            @Override
            public void onQrCodePay() {
                route.set("qr");
            }

            @Override
            public void onBaodianPay() {
                route.set("baodian");
            }
        };

        pay.startPay(listener);
        // With no player signed in, startPay routes to QR-code pay and the Order_Info hit has
        // is_login "0".
        assertEquals("qr", route.get());
        assertEquals("0", lastHit("Order_Info").get("is_login"));

        AccountClient.signIn(Box.ALICE);
        try {
            pay.startPay(listener);
            assertEquals("baodian", route.get());
            assertEquals("1", lastHit("Order_Info").get("is_login"));
        } finally {
            // Signed out in finally so Alice's sign-in does not outlast this test even when an
            // assertion fails.
            AccountClient.signOut();
        }
        // The current channel id equals the one ApkChannelReader finds for the app.
        assertEquals(ApkChannelReader.getChannel(Box.app()), pay.getCurrentChanelId());
    }

    private static McBaodianPay pay() {
        // Fails the test unless init reports 1.
        assertEquals(1, Box.init());
        return (McBaodianPay) MagicCenter.getSDKService(McSDK.SDK_TYPE.BAODIAN_PAY);
    }

    private TokenBean token(String session, int amount) {
        pay = pay();
        // Setting the test access token picks the player the token is made for, without signing in
        // on the box.
        MagicCenter.setTestAccesstoken(session);
        GetTokenParams params = new GetTokenParams();
        // The order id comes from the amount, so two tokens of the same amount share one: 120
        // gives "order-120".
        params.setOrderId("order-" + amount);
        params.setAmount(amount);
        params.setTitle("sword");
        AtomicReference<TokenBean> token = new AtomicReference<>();
        pay.getCousumeToken(params, new McBaodianPay.IGetConsumeTokenListener() {
            @Override
            public void onSuccess(TokenBean bean) {
                token.set(bean);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Any token error fails the test.
                throw new AssertionError(errorCode + " " + errorMsg);
            }
        });
        Box.waitFor(() -> token.get() != null);
        return token.get();
    }

    private ConsumeActivity showChoices(String session, int amount) {
        return showChoices(token(session, amount));
    }

    private ConsumeActivity showChoices(TokenBean token) {
        ConsumeActivity screen = open(token.getToken());
        // Waits until the consume page with the payment choices is visible.
        Box.waitFor(() -> page(screen, "consume").getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Opens the pay screen as a game does and builds the activity from the intent the SDK started. */
    private ConsumeActivity open(String token) {
        // Cleared so the waits see only this payment's outcome.
        outcome.set(null);
        pay.consumeBaodian(token, "order-1", new McBaodianPay.IConsumeListener() {
            @Override
            public void onSuccess() {
                outcome.set("success");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                outcome.set("error");
            }

            @Override
            public void onBaodianPay() {
            }
        });
        // startedIntent returns the intent the SDK last started; setup takes the activity through
        // create, start and resume.
        return Robolectric.buildActivity(ConsumeActivity.class, Box.startedIntent()).setup().get();
    }

    private static Dialog pressBack(ConsumeActivity screen) {
        // Only ACTION_DOWN is dispatched, which is enough to open the exit dialog.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitConfirmDialog && dialog.isShowing());
        return dialog;
    }

    private static Map<String, String> lastHit(String eventId) {
        List<Map<String, String>> hits = TvAnalytics.getTracker().getSentHits();
        Map<String, String> hit = hits.get(hits.size() - 1);
        // The last hit sent must belong to the expected event.
        assertEquals(eventId, hit.get("eventId"));
        return hit;
    }

    private static int id(ConsumeActivity screen, String name) {
        // Ids are looked up by name at run time through ResourceUtils.
        return ResourceUtils.getResourceId(screen, name, "id");
    }

    private static View page(ConsumeActivity screen, String name) {
        return screen.findViewById(id(screen, name));
    }

    private static TextView button(ConsumeActivity screen, String page, int n) {
        // The search is scoped to the page view, since the same view names appear on both the
        // consume and the result page.
        return page(screen, page).findViewById(id(screen, "ali_de_bd_baodian_consume_" + n));
    }

    private static String text(ConsumeActivity screen, String page, String name) {
        // The view found must be a TextView, or the cast fails.
        return ((TextView) page(screen, page).findViewById(id(screen, name))).getText().toString();
    }
}
