/*
 * Drives QRPaymentActivity, the page for a player who pays by scanning a QR code. Each test inits
 * the SDK and gets a consume token from the gateway through McBaodianPay. It then calls startQRPay
 * with that token and the game listener, and builds the activity from Box.startedIntent(). The
 * phone side is simulated by posting to the gateway's /phone/pay endpoint, and the listener stores
 * one string per outcome in heard, which tests wait on and compare against the page title and
 * analytics hits. Other tests cover back-then-give-up, the log-in-and-pay button and a token with
 * no QR code.
 */
package com.yunos.tv.baodian.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.de.aligame.tv.models.TokenBean;
import com.yunos.mc.Box;
import com.yunos.mc.MagicCenter;
import com.yunos.mc.McSDK;
import com.yunos.mc.pay.GetTokenParams;
import com.yunos.mc.pay.McBaodianPay;
import com.yunos.tv.baodian.utils.ResourceUtils;
import com.yunos.tv.baodian.utils.TvAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
public class QRPaymentActivityTest {

    /** The game's listener: keeps what it heard. */
    private final AtomicReference<String> heard = new AtomicReference<>();
    /**
     * Each callback overwrites heard, so tests see only the latest outcome; it stays null until
     * the first callback arrives.
     */
    private final McBaodianPay.IConsumeListener game = new McBaodianPay.IConsumeListener() {
        public void onSuccess() {
            heard.set("success");
        }

        public void onError(int errorCode, String errorMsg) {
            heard.set("error " + errorMsg);
        }

        public void onBaodianPay() {
            heard.set("baodian pay");
        }
    };
    private McBaodianPay pay;

    @Before
    public void setUp() {
        // Box.init is asserted to return 1 before every test, and the pay service is fetched only
        // after that.
        assertEquals(1, Box.init());
        pay = (McBaodianPay) MagicCenter.getSDKService(McSDK.SDK_TYPE.BAODIAN_PAY);
    }

    /** The token a game gets for a player who is not signed in. */
    private TokenBean qrToken() {
        GetTokenParams params = new GetTokenParams();
        params.setAmount(30);
        params.setTitle("sword");
        // nanoTime makes each token belong to a new order id.
        params.setOrderId("game-" + System.nanoTime());
        AtomicReference<TokenBean> bean = new AtomicReference<>();
        pay.getCousumeToken(params, new McBaodianPay.IGetConsumeTokenListener() {
            public void onSuccess(TokenBean b) {
                bean.set(b);
            }

            public void onError(int errorCode, String errorMsg) {
                // Any token error is treated as a test failure.
                throw new AssertionError(errorCode + " " + errorMsg);
            }
        });
        Box.waitFor(() -> bean.get() != null);
        return bean.get();
    }

    private QRPaymentActivity open(String qrToken) {
        pay.startQRPay(qrToken, game);
        // startQRPay must run first, since its intent is the one Box.startedIntent returns. setup
        // then takes the activity through create, start and resume.
        return Robolectric.buildActivity(QRPaymentActivity.class, Box.startedIntent()).setup().get();
    }

    private static <T> T view(QRPaymentActivity page, String name) {
        // Unchecked cast to whatever view type the caller assigns the result to; the id is looked
        // up by name.
        return (T) page.findViewById(ResourceUtils.getResourceId(page, name, "id"));
    }

    /** The player's phone pays (or fails) the order behind the QR code. */
    private static void phonePays(String qrCode, boolean fail) throws Exception {
        URL url = new URL("http://127.0.0.1:" + Box.gateway().getPort() + "/phone/pay");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Form body holding the URL-encoded QR code; fail=true is appended only in the failing
            // case.
            out.write(("qr_code=" + URLEncoder.encode(qrCode, "UTF-8") + (fail ? "&fail=true" : "")).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void paidOnThePhoneReachesTheGameAndIsConsumed() throws Exception {
        TokenBean token = qrToken();
        QRPaymentActivity page = open(token.getToken());
        ImageView qr = view(page, "ali_de_bd_consume_qr_img");
        // A bitmap drawable of the asserted width shows that a QR image was generated from the
        // token's code.
        assertEquals(402, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        phonePays(token.getmQrCode(), false);
        Box.waitFor(() -> heard.get() != null);
        assertEquals("success", heard.get());
        assertEquals("支付成功", ((TextView) view(page, "ali_de_bd_consume_account_title")).getText().toString());
        // common.consume with QrCode answers the paid order, and its success is reported
        Box.waitFor(() -> {
            // Hits are scanned until one has arg1 30 (the order amount), arg3 success and
            // payMethod default. Several hits may exist, so any match is enough.
            for (Map<String, String> hit : TvAnalytics.getTracker().getSentHits()) {
                if ("30".equals(hit.get("arg1")) && "success".equals(hit.get("arg3")) && "default".equals(hit.get("payMethod"))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void failedOnThePhoneShowsFailure() throws Exception {
        TokenBean token = qrToken();
        QRPaymentActivity page = open(token.getToken());

        phonePays(token.getmQrCode(), true);
        Box.waitFor(() -> heard.get() != null);
        // The failure text reaches both the game listener and the page title.
        assertEquals("error 支付失败", heard.get());
        assertEquals("支付失败", ((TextView) view(page, "ali_de_bd_consume_account_title")).getText().toString());
    }

    @Test
    public void backThenGiveUpClosesThePage() {
        QRPaymentActivity page = open(qrToken().getToken());

        // Back opens an ExitConfirmDialog instead of closing the page. Giving up in that dialog
        // reports the failure text to the game, finishes the page and closes the dialog.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitConfirmDialog && exit.isShowing());
        exit.findViewById(ResourceUtils.getResourceId(page, "ali_de_bd_consume_exit_giveup", "id")).performClick();
        assertEquals("error 支付失败", heard.get());
        assertTrue(page.isFinishing());
        assertFalse(exit.isShowing());
    }

    @Test
    public void logInAndPayHandsBackToTheGame() {
        QRPaymentActivity page = open(qrToken().getToken());

        ((Button) view(page, "ali_de_bd_baodian_consume_loginpay")).performClick();
        assertEquals("baodian pay", heard.get());
        assertTrue(page.isFinishing());
    }

    @Test
    public void tokenWithoutQrCodeShowsTheFailureImageAndNeverPolls() {
        // Logging is switched on so PayPoller messages reach ShadowLog, which makes checking for
        // their absence meaningful.
        MagicCenter.logSwitch(true);
        // a well-formed token whose payload "{}" holds no qrCode
        CRC32 crc = new CRC32();
        // The token is built as the body, a dash, then the hex CRC32 of the body, so its checksum
        // matches while it carries no QR code.
        crc.update("bd1-e30=".getBytes());
        QRPaymentActivity page = open("bd1-e30=-" + Long.toHexString(crc.getValue()));

        ImageView qr = view(page, "ali_de_bd_consume_qr_img");
        // The QR image is identified as the failure drawable by the resource id it was created
        // from.
        assertEquals(ResourceUtils.getResourceId(page, "ali_de_bd_qr_payment_failed", "drawable"),
                shadowOf(qr.getDrawable()).getCreatedFromResId());
        // No PayPoller log line may start with the text that marks the start of polling.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PayPoller")) {
            assertFalse(item.msg, item.msg.startsWith("开始轮询"));
        }
        MagicCenter.logSwitch(false);
    }
}
