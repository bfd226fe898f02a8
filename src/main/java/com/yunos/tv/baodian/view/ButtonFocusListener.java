package com.yunos.tv.baodian.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/**
 * Focus cue for a TV button: on focus it grows to 110% and its text turns orange; on blur the
 * scale and the button's own text colours come back.
 */
public class ButtonFocusListener implements View.OnFocusChangeListener {
    private static final float FOCUSED_SCALE = 1.1f;
    private static final int FOCUSED_TEXT_COLOR = Color.parseColor("#ff7200");

    private Button button;
    private Context context;
    /**
     * The colours the button had when the listener was built; restored on blur.
     */
    private ColorStateList normalTextColors;

    public ButtonFocusListener(Button button, Context context) {
        this.button = button;
        this.context = context;
        this.normalTextColors = button.getTextColors();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.button.setScaleX(FOCUSED_SCALE);
            this.button.setScaleY(FOCUSED_SCALE);
            this.button.setTextColor(FOCUSED_TEXT_COLOR);
        } else {
            this.button.setScaleX(1.0f);
            this.button.setScaleY(1.0f);
            if (this.normalTextColors != null) {
                this.button.setTextColor(this.normalTextColors);
            }
        }
    }
}
