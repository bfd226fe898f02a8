/*
 * Payment screen that shows a QR code built from a token passed in the intent and polls for the
 * payment result while the user pays on a phone. start stores the caller's PayListener in a static
 * field and launches the page in a new task. readArguments parses the token, bindViews wires the
 * login-pay button, and loadData draws the code and starts polling, or shows a failure image. The
 * poller's handler messages switch the page to a result view and notify the listener. Back opens
 * the exit prompt until a result has arrived, and finish stops the poller.
 */
package com.yunos.tv.baodian.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.de.aligame.tv.models.TokenBean;
import com.google.zxing.WriterException;
import com.yunos.tv.baodian.utils.AlipayQrCode;
import com.yunos.tv.baodian.utils.PayButton;
import com.yunos.tv.baodian.utils.ResourceUtils;
import com.yunos.tv.baodian.utils.TvAnalytics;
import com.yunos.tv.baodian.view.BdPayCommonView;

public class QRPaymentActivity extends BaseActivity {
    /**
     * Static, so it outlives this instance and is replaced by each start call; a second launch
     * overrides the listener of the first.
     */
    private static QRPaymentActivity.PayListener payListener;
    private Button loginPayButton;
    private ImageView qrImageView;
    private BdPayCommonView resultView;
    private View accountLayout;
    private TokenBean token;
    private ConsumeResultPoller resultPoller;
    /**
     * Set on a final result or in finish. While it is false, Back opens the exit prompt instead of
     * leaving.
     */
    private boolean payFinished;
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // 1001 and 1002 are the success and failure messages posted by ConsumeResultPoller.
            switch (message.what) {
                case 1001:
                    QRPaymentActivity.this.markPayFinished();
                    QRPaymentActivity.this.showPayResult(true);
                    break;
                case 1002:
                    QRPaymentActivity.this.showPayResult(false);
                    QRPaymentActivity.this.markPayFinished();
                    break;
                default:
                    break;
            }

        }
    };

    public static void start(Context context, String qrToken, QRPaymentActivity.PayListener listener) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null");
        } else {
            payListener = listener;
            Intent intent = new Intent(context, QRPaymentActivity.class);
            intent.putExtra("qr_token", qrToken);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setupLayout("ali_de_bd_qr_payment_layout", savedInstanceState);
    }

    @Override
    public final void bindViews() {
        this.loginPayButton = this.findViewById(ResourceUtils.getResourceId(this, "ali_de_bd_baodian_consume_loginpay", "id"));
        this.qrImageView = this.findViewById(ResourceUtils.getResourceId(this, "ali_de_bd_consume_qr_img", "id"));
        this.resultView = this.findViewById(ResourceUtils.getResourceId(this, "result", "id"));
        this.accountLayout = this.findViewById(ResourceUtils.getResourceId(this, "ali_de_bd_consume_account_ll", "id"));
        this.loginPayButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // If token is null, the fixed string sourceToken is sent.
                TvAnalytics.sendLogin(QRPaymentActivity.this.token == null ? "sourceToken" : QRPaymentActivity.this.token.getToken());
                if (QRPaymentActivity.payListener != null) {
                    QRPaymentActivity.payListener.onBaodianPay();
                }

                // Leaving through this button reports onBaodianPay, not onPayResult.
                QRPaymentActivity.this.finish();
            }
        });
        this.loginPayButton.requestFocus();
    }

    @Override
    public final void loadData() {
        this.resultPoller = new ConsumeResultPoller(this.handler);
        // token is set in readArguments, which setupLayout runs first. Polling starts only when a
        // QR bitmap was drawn, so after a failure image no result messages arrive.
        if (this.token.isAvailable()) {
            AlipayQrCode qrCode = new AlipayQrCode(this, this.token.getmQrCode());
            Bitmap bitmap = null;

            try {
                bitmap = qrCode.createQrCodeBitmap();
            } catch (WriterException e) {
                e.printStackTrace();
            }

            if (bitmap != null) {
                this.qrImageView.setImageBitmap(bitmap);
                this.resultPoller.startPolling(this.token.getToken());
            } else {
                this.showFailedImage();
            }

        } else {
            this.showFailedImage();
        }
    }

    private void showFailedImage() {
        this.qrImageView.setImageResource(ResourceUtils.getResourceId(this, "ali_de_bd_qr_payment_failed", "drawable"));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Key-down for B or Back is always consumed here, so the activity's own Back handling does
        // not see it; the prompt opens only while payFinished is false.
        if (action == KeyEvent.ACTION_DOWN && (KeyEvent.KEYCODE_B == keyCode || KeyEvent.KEYCODE_BACK == keyCode)) {
            if (!this.payFinished) {
                ExitConfirmDialog exitDialog = new ExitConfirmDialog(this, "在手机支付完成前，请不要退出支付页面");
                exitDialog.setListener(new ExitConfirmDialog.Listener() {
                    @Override
                    public final void onButtonClick(Dialog dialog, int viewId) {
                        // Only the give-up button reports failure and closes the page; continue
                        // just dismisses the prompt and polling goes on.
                        if (viewId == ResourceUtils.getResourceId(QRPaymentActivity.this, "ali_de_bd_consume_exit_giveup", "id")) {
                            if (QRPaymentActivity.payListener != null) {
                                QRPaymentActivity.payListener.onPayResult(false);
                            }

                            QRPaymentActivity.this.finish();
                        }

                        dialog.dismiss();
                    }
                });
                exitDialog.show();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void readArguments() {
        String qrToken = this.getIntent().getStringExtra("qr_token");
        this.token = TokenBean.buildFromStr(qrToken);
        TvAnalytics.sendQrCodeScan(this, qrToken);
    }

    @Override
    public void finish() {
        super.finish();
        // Stops polling so no result message arrives after the page has closed, and Back no longer
        // opens the exit prompt.
        if (this.resultPoller != null) {
            this.payFinished = true;
            this.resultPoller.stopPolling();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // resultPoller is created in loadData, which setupLayout calls during onCreate.
        this.resultPoller.stopPolling();
        this.handler = null;
    }

    private void markPayFinished() {
        this.payFinished = true;
    }

    // 显示支付结果页，点击按钮后关闭页面
    private void showPayResult(boolean success) {
        // The listener hears the result first; the page then stays open showing the result view
        // until its button calls finish.
        this.dismissLoading();
        if (payListener != null) {
            payListener.onPayResult(success);
        }

        ResultInfo resultInfo = new ResultInfo();
        resultInfo.setPrimaryText(success ? "支付成功" : "支付失败");
        resultInfo.addItem(PayButton.buildPayConfirmButton("我知道了", "", new PayButton.ButtonAction() {
            @Override
            public final void onClick(String type) {
                QRPaymentActivity.this.finish();
            }
        }));
        // The account area is hidden and the result view takes focus, so its single button is
        // reachable with the remote.
        this.accountLayout.setVisibility(View.GONE);
        this.resultView.showPay(resultInfo);
        this.resultView.setVisibility(View.VISIBLE);
        this.resultView.requestFocus();
    }

    /**
     * onPayResult reports success, failure or give-up; onBaodianPay is called when the login-pay
     * button closes the page.
     */
    public interface PayListener {
        void onPayResult(boolean success);

        void onBaodianPay();
    }
}
