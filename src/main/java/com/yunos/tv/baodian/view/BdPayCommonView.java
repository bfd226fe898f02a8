/*
 * Shows one of two payment screens inside an inflated layout: a balance screen built from a
 * PayFlowState and a pay-request screen built from a ResultInfo. onFinishInflate looks up the
 * child views by resource name, and it must have run before either show method is called. Each
 * show method fills the title and balance texts and sorts the PayButton list it is given. It then
 * binds pay button i to the i-th of the three fixed Buttons through PayButtonBinder, focuses one
 * button and plays a staggered entry animation. The views to animate are collected in infoViews
 * and visibleViews, which animateIn hands to StaggeredAnimator.
 */
package com.yunos.tv.baodian.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.tv.utils.LogUtils;
import com.yunos.tv.baodian.common.PayButtonBinder;
import com.yunos.tv.baodian.common.PayFlowState;
import com.yunos.tv.baodian.common.ResultInfo;
import com.yunos.tv.baodian.utils.ConsumeDialogs;
import com.yunos.tv.baodian.utils.PayButton;
import com.yunos.tv.baodian.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 包含两个界面：余额支付和支付请求。
 */
public class BdPayCommonView extends FrameLayout {

    /**
     * 最多支持三个button
     */
    public static int buttonCount = 3;

    // 主界面
    private View consumeView;
    /**
     * Container of the account texts; animateIn fades it in as a whole with a separate animator,
     * next to the staggered children.
     */
    private LinearLayout accountLayout;
    // 标题，余额标题
    private TextView accountTitle;
    private TextView accountBalance;
    private Button buttonOne;
    private Button buttonTwo;
    private Button buttonThree;
    /**
     * Looked up on this view rather than on consumeView and hidden at inflation; only showAccount
     * can make it visible again.
     */
    private TextView reasonView;


    /**
     * Filled once in onFinishInflate in order one, two, three. Pay button i is bound to the button
     * at index i, so at most three pay buttons can be shown.
     */
    private List<Button> buttons = new ArrayList<Button>();
    /**
     * Buttons made visible by a show method; they animate as one group after the info texts.
     */
    private List<View> visibleViews = new ArrayList<View>();
    /**
     * Text views filled by a show method; they animate first, at a zero start offset.
     */
    private List<View> infoViews = new ArrayList<View>();

    public BdPayCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void resetState() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every other child except reasonView is searched inside this container, so the layout
        // must hold it under this id or the lookups below have no view to search.
        consumeView = findViewById(ResourceUtils.getResourceId(getContext(), "ali_de_bd_consume", "id"));

        accountLayout = consumeView.findViewById(getResourceId("ali_de_bd_consume_account_ll"));


        accountTitle = consumeView.findViewById(getResourceId("ali_de_bd_consume_account_title"));
        accountBalance = consumeView.findViewById(getResourceId("ali_de_bd_consume_account_balance"));

        buttonOne = consumeView
                .findViewById(getResourceId("ali_de_bd_baodian_consume_1"));
        buttonTwo = consumeView
                .findViewById(getResourceId("ali_de_bd_baodian_consume_2"));
        buttonThree = consumeView
                .findViewById(getResourceId("ali_de_bd_baodian_consume_3"));

        reasonView = findViewById(getResourceId("ali_de_bd_consume_reason"));
        reasonView.setVisibility(View.GONE);

        buttonOne.setOnFocusChangeListener(new ButtonFocusListener(buttonOne, getContext()));
        buttonTwo.setOnFocusChangeListener(new ButtonFocusListener(buttonTwo, getContext()));
        buttonThree.setOnFocusChangeListener(new ButtonFocusListener(buttonThree, getContext()));

        buttons.add(buttonOne);
        buttons.add(buttonTwo);
        buttons.add(buttonThree);
    }

    /**
     * Resolves a view id by name through ResourceUtils, with the type fixed to "id".
     */
    private int getResourceId(String name) {
        return ResourceUtils.getResourceId(getContext(),
            name, "id");
    }

    /**
     * 显示宝点余额界面
     *
     * @param state 支付流程状态
     */
    public final void showAccount(PayFlowState state) {
        String format =
                getStringResource("ali_de_bd_string_consume_account");
        // The format receives the amount, and the same amount is passed to highlightOrange
        // together with the finished text.
        String title = String.format(format, state.getAmount());
        accountTitle.setText(ConsumeDialogs.highlightOrange(title, state.getAmount()));

        String balanceFormat =
                getStringResource("ali_de_bd_string_consume_account_balance");
        String balanceTitle = String.format(balanceFormat, state.getBalance());
        accountBalance.setText(ConsumeDialogs.highlightRed(balanceTitle, state.getBalance()));

        infoViews.add(accountTitle);
        infoViews.add(accountBalance);


        // The caller's list is sorted in place, so the caller sees the new order as well. The
        // sorted order decides which button each pay button gets.
        List<PayButton> payButtons = state.getButtons();
        // A null or empty button list leaves the texts set but shows, focuses and animates
        // nothing.
        if (payButtons != null && payButtons.size() != 0) {
            Collections.sort(payButtons);
            int size = payButtons.size();
            LogUtils.d("Tavik", "designActivity size::" + payButtons.size());
            for (int i = 0; i < size; i++) {
                PayButton payButton = payButtons.get(i);
                // The list may hold at most three entries, one per button; buttons past its size
                // keep the visibility the layout gave them.
                Button v = buttons.get(i);
                v.setVisibility(View.VISIBLE);
                visibleViews.add(v);
                PayButtonBinder binder = new PayButtonBinder(v, payButton);
                binder.bind();
            }
            // When the state reports not visible the reason text is shown; otherwise it stays
            // hidden.
            if (!state.isVisible()) {
                reasonView.setVisibility(View.VISIBLE);
            } else {
                reasonView.setVisibility(View.GONE);
            }

            // The reason view goes in a list of its own so that animateIn gives it a later start
            // than the buttons.
            List<View> list = new ArrayList<View>();

            list.add(reasonView);

            // The first button takes focus, so the pay button that sorts first is the default
            // choice.
            buttons.get(0).requestFocus();
            // With the slow stagger each list starts 200 ms later per view added before it: two
            // info texts start at 0 ms, two buttons at 400 ms and the reason view at 800 ms.
            animateIn(accountLayout, infoViews, visibleViews, list);
        }
    }

    /**
     * 显示支付界面
     *
     * @param result 展示信息
     */
    public final void showPay(ResultInfo result) {
        LogUtils.e("Tavik", "pay: " + result.getResultType() + "    balance:  " + result.getBalance());
        String text = result.getPrimaryText();
        accountTitle.setText(ConsumeDialogs.highlightOrange(text, result.getAmount()));
        infoViews.add(accountTitle);

        String secondText = result.getSecondaryText();
        // An empty or null secondary text hides the balance view and keeps it out of the
        // animation.
        if (!TextUtils.isEmpty(secondText)) {
            accountBalance.setText(ConsumeDialogs.highlightRed(secondText, result.getBalance()));
            infoViews.add(accountBalance);
        } else {
            accountBalance.setVisibility(View.GONE);
        }


        List<PayButton> payButtons = result.getItems();
        if (payButtons != null && payButtons.size() != 0) {
            Collections.sort(payButtons);
            int size = payButtons.size();
            for (int i = 0; i < size; i++) {
                PayButton payButton = payButtons.get(i);
                Button v = buttons.get(i);
                v.setVisibility(View.VISIBLE);
                visibleViews.add(v);
                PayButtonBinder binder = new PayButtonBinder(v, payButton);
                binder.bind();
            }
            // Focus goes to the second button here, whereas showAccount focuses the first.
            buttons.get(1).requestFocus();
            // No reason list is passed, so only the texts and the buttons are staggered.
            animateIn(accountLayout, infoViews, visibleViews);
        }
    }

    /**
     * 执行交错动画
     *
     * @param views 待执行动画的views
     */
    private static void animateIn(LinearLayout accountLayout, List<View>... views) {
        if (views == null) {
            return;
        }
        // The byte argument selects the constructor that both slides and fades; setSlowStagger has
        // to come before addViews because each start offset is fixed when the views are added.
        StaggeredAnimator animator = new StaggeredAnimator((byte) 0);
        animator.setSlowStagger();
        for (int i = 0; i < views.length; i++) {
            animator.addViews(views[i]);
        }
        animator.start();

        // The layout gets its own animator from the no-argument constructor, so it only fades in,
        // starting at 0 ms, while its children run their staggered slides.
        if (accountLayout != null) {
            final StaggeredAnimator layoutAnimator = new StaggeredAnimator();
            layoutAnimator.addView(accountLayout);
            layoutAnimator.start();
        }

    }

    /**
     * Looks up a string resource by name and reads it from this view's resources.
     */
    private String getStringResource(String name) {
        return getResources().getString(ResourceUtils.getResourceId(getContext(), name, "string"));
    }
}
