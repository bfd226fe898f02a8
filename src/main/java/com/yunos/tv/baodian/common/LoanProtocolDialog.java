/*
 * Dialog that shows an agreement page from a URL in a WebView under a given title, with one
 * confirm button whose text the caller supplies. It reports the user's answer through
 * ConfirmListener: true after the button, false after Back or BUTTON_B. A loading view covers the
 * page until the WebView finishes or reports an error. Up and down key presses go to the WebView
 * as well as through normal dialog handling, so the text can scroll while focus stays on the
 * button.
 */
package com.yunos.tv.baodian.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.tv.models.BaodianUserInfo;
import com.yunos.tv.baodian.utils.ResourceUtils;
import com.yunos.tv.baodian.view.ButtonFocusListener;

public final class LoanProtocolDialog extends Dialog implements View.OnClickListener {
    private WebView webView;
    private String url;
    private String title;
    private String confirmText;
    private LoanProtocolDialog.ConfirmListener listener;
    private Context context;
    protected int consumeQuantity = 0;
    protected BaodianUserInfo userInfo = null;
    private TextView titleView;
    private Button confirmButton;
    private LinearLayout loadingView;

    public LoanProtocolDialog(Context context, LoanProtocolDialog.ConfirmListener listener, String url, String title, String confirmText) {
        super(context, ResourceUtils.getResourceId(context, "baodianPayDialog", "style"));
        this.context = context;
        this.listener = listener;
        this.url = url;
        this.title = title;
        this.confirmText = confirmText;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtils.getResourceId(this.context, "ali_de_bd_loan_protocol", "layout"));
        this.confirmButton = this.findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_consume_loan_confirm", "id"));
        this.confirmButton.setText(this.confirmText);
        this.confirmButton.setOnClickListener(this);
        this.confirmButton.setOnFocusChangeListener(new ButtonFocusListener(confirmButton, getContext()));
        // Focus starts on the confirm button. Scrolling does not need WebView focus because
        // dispatchKeyEvent forwards up and down to it.
        this.confirmButton.requestFocus();
        this.titleView = this.findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_protocol_title", "id"));
        this.titleView.setText(this.title);
        this.webView = this.findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_loan_protocol_wv", "id"));
        this.loadingView = this.findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_loan_loading_view_ll", "id"));
        WebSettings webSettings = this.webView.getSettings();
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // JavaScript is on and network images are not blocked, so the remote page loads its
        // scripts and images; zoom controls stay off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setBlockNetworkImage(false);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hiding the loading view on both finish and error means it never stays up after a
                // load ends, whether it succeeded or failed.
                LoanProtocolDialog.this.loadingView.setVisibility(View.GONE);
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LoanProtocolDialog.this.loadingView.setVisibility(View.GONE);
            }
        });
        this.webView.loadUrl(this.url);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Holds the WebView's answer for unmodified up and down presses; other keys, key-up events
        // and Alt combinations leave it false.
        boolean retbool = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // 上下键交给 WebView 滚动协议内容
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!event.isAltPressed()) {
                        retbool = this.webView.dispatchKeyEvent(event);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!event.isAltPressed()) {
                        retbool = this.webView.dispatchKeyEvent(event);
                    }
                    break;
                default:
                    break;
            }
        }

        // The event still goes through normal dialog dispatch, and the result is true if either
        // the dialog or the WebView consumed it. For example, a down press the WebView scrolled
        // returns true even if the dialog ignored it.
        return super.dispatchKeyEvent(event) ? true : retbool;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back or BUTTON_B with a listener, the dialog closes and reports false.
        // Without one, only the default Dialog handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            if (this.listener != null) {
                this.dismiss();
                this.listener.onConfirm(false);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports true before dismissing, the reverse of the Back path, which dismisses first and then
     * reports false.
     */
    public final void onClick(View view) {
        if (this.listener != null) {
            this.listener.onConfirm(true);
        }

        this.dismiss();
    }

    @Override
    protected final void onStart() {
        super.onStart();
    }

    /**
     * Stored for later use by whoever reads consumeQuantity and userInfo.
     */
    public final void setUserInfo(int consumeQuantity, BaodianUserInfo userInfo) {
        this.consumeQuantity = consumeQuantity;
        this.userInfo = userInfo;
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }

    /**
     * In this class confirmed is true only from the confirm button and false only from Back or
     * BUTTON_B.
     */
    public interface ConfirmListener {
        void onConfirm(boolean confirmed);
    }
}
