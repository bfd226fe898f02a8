/*
 * Fills a Button from a PayButton item, showing either the label alone as plain text or the label
 * and subtitle on two lines at different sizes. It also wires a click that disables the button and
 * passes the item's type to the item's action.
 */
package com.yunos.tv.baodian.common;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;

import com.de.aligame.tv.utils.LogUtils;
import com.yunos.tv.baodian.utils.PayButton;

public final class PayButtonBinder {
    private PayButton.ButtonAction listener;
    private Button payButton;
    private PayButton item;

    public PayButtonBinder(Button payButton, PayButton item) {
        this.payButton = payButton;
        this.item = item;
    }

    public final void bind() {
        String label = this.item.label;
        String subtitle = this.item.subtitle;
        // With an empty label the button's text is left as it was, even if a subtitle is set.
        if (!TextUtils.isEmpty(label)) {
            if (TextUtils.isEmpty(subtitle)) {
                this.payButton.setText(label);
            } else {
                // 标题用大号字，换行后的副标题用小号字
                String text = label + "\n" + subtitle;
                SpannableString spannable = new SpannableString(text);
                // Sizes are in pixels. For label "Pay" and
                // subtitle "Now", the text "Pay\nNow" has 7 chars. Chars 0–3 get 42px, 4–7 get
                // 24px, and the newline at 3 stays unstyled.
                spannable.setSpan(new AbsoluteSizeSpan(42), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(24), label.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.payButton.setText(spannable);
            }
        }

        this.payButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                LogUtils.d("mPayButton::onClick");
                // Disabled before the action runs, so a repeated press does not call the action
                // again; nothing in this class enables it again.
                view.setEnabled(false);
                // The action is read at click time, so one assigned to the item after bind still
                // takes effect.
                PayButtonBinder.this.listener = PayButtonBinder.this.item.action;
                if (PayButtonBinder.this.listener != null) {
                    PayButtonBinder.this.listener.onClick(PayButtonBinder.this.item.type);
                }

            }
        });
    }
}
