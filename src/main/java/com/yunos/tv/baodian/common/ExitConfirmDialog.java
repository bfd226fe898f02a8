/*
 * Confirmation dialog asking whether to leave a payment, with a title, an optional subtitle and
 * two buttons, continue and give up. A click on either button is forwarded to a Listener together
 * with the view id, and the caller decides what to do and dismisses the dialog. Views are looked
 * up by resource name, and the title group and the button group are handed to a staggered animator
 * that starts when the dialog is created.
 */
package com.yunos.tv.baodian.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.de.aligame.tv.utils.LogUtils;
import com.yunos.tv.baodian.utils.ResourceUtils;
import com.yunos.tv.baodian.view.AliSmartViewFocusFrame;
import com.yunos.tv.baodian.view.ButtonFocusListener;
import com.yunos.tv.baodian.view.StaggeredAnimator;

import java.util.ArrayList;
import java.util.List;

public class ExitConfirmDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = ExitConfirmDialog.class.getSimpleName();
    private String subtitle;
    private Context context;
    private AliSmartViewFocusFrame focusFrame;
    private ExitConfirmDialog.Listener listener;
    private TextView titleView;
    private TextView subtitleView;
    private Button continueButton;
    private Button giveUpButton;
    private List<View> titleViews = new ArrayList<View>();
    private List<View> buttonViews = new ArrayList<View>();

    public ExitConfirmDialog(Context context, String subtitle) {
        super(context, ResourceUtils.getResourceId(context, "baodianPayDialog", "style"));
        this.subtitle = subtitle;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtils.getResourceId(this.context, "ali_de_bd_giveup_pay_dialog", "layout"));
        this.focusFrame = this.findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_giveup_focus", "id"));
        this.focusFrame.setFocusVisible(false);
        this.titleView = this.findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_string_consume_exit_title", "id"));
        this.subtitleView = this.findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_string_consume_exit_sub_title", "id"));
        // An empty or null subtitle hides its view entirely, so no blank line is left where it
        // would be.
        if (TextUtils.isEmpty(this.subtitle)) {
            this.subtitleView.setVisibility(View.GONE);
        } else {
            this.subtitleView.setVisibility(View.VISIBLE);
            this.subtitleView.setText(this.subtitle);
        }

        this.continueButton = this.findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_consume_exit_continue", "id"));
        this.giveUpButton = this.findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_consume_exit_giveup", "id"));
        this.continueButton.setOnClickListener(this);
        this.giveUpButton.setOnClickListener(this);
        this.titleViews.add(this.titleView);
        this.titleViews.add(this.subtitleView);
        this.buttonViews.add(this.continueButton);
        this.buttonViews.add(this.giveUpButton);
        // The focus frame is hidden here; focus feedback on the two buttons comes from the
        // ButtonFocusListener set on each.
        this.focusFrame.setVisibility(View.GONE);
        this.continueButton.setOnFocusChangeListener(new ButtonFocusListener(continueButton, getContext()));
        this.giveUpButton.setOnFocusChangeListener(new ButtonFocusListener(giveUpButton, getContext()));
        // The groups are passed in this order, title and subtitle first, then both buttons; the
        // log reports size 2 for each.
        List[] viewsList = new List[]{this.titleViews, this.buttonViews};
        StaggeredAnimator animator = new StaggeredAnimator((byte) 0);
        animator.setSlowStagger();
        for (int i = 0; i < viewsList.length; i++) {
            LogUtils.d(ExitConfirmDialog.TAG, "startEnterAnimation:::" + i + " viewList size:" + viewsList[i].size());
            animator.addViews(viewsList[i]);
        }
        animator.start();
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Does not dismiss, and without a listener a click does nothing. Callers compare the id with
     * the giveup or continue button ids.
     */
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onButtonClick(this, view.getId());
        }

    }

    /**
     * dialog is this dialog, so the callback can dismiss it.
     */
    public interface Listener {
        void onButtonClick(Dialog dialog, int viewId);
    }
}
