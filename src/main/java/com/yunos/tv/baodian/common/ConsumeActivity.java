/*
 * Runs a TV payment flow for one consume token, then reports success or failure to a static
 * listener. start() stores the listener and launches the activity with the token and a trimmed
 * title. readIntent parses the token, and loadData checks the network and loads user info;
 * handleTokenUpdate then builds the pay buttons the token allows. A button click in
 * payTypeListener leads to a confirm view, to the Alipay charge via AliTVPayClient (answered in
 * onPayProcessEnd), or to consumeBaodian. consumeBaodian may first detour through an external
 * child-lock activity, whose broadcast resumes it. Every outcome ends in showResult, which
 * switches the three views and notifies the listener; the fields paying, resultShown and payType
 * carry state between these callbacks.
 */
package com.yunos.tv.baodian.common;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.de.aligame.tv.bz.config.SdkConfigManager;
import com.de.aligame.tv.models.BaodianUserInfo;
import com.de.aligame.tv.models.ChargeAndConsume;
import com.de.aligame.tv.models.CoinChargeOrder;
import com.de.aligame.tv.models.ConsumeResponse;
import com.de.aligame.tv.models.TokenBean;
import com.de.aligame.tv.tvservice.ConsumeListener;
import com.de.aligame.tv.tvservice.ConsumeType;
import com.de.aligame.tv.tvservice.TvService;
import com.de.aligame.tv.tvservice.AccountService;
import com.de.aligame.tv.utils.LogUtils;
import com.yunos.tv.baodian.service.AligameServiceHolder;
import com.yunos.tv.baodian.utils.ConsumeDialogs;
import com.yunos.tv.baodian.utils.ErrorMessages;
import com.yunos.tv.baodian.utils.PayButton;
import com.yunos.tv.baodian.utils.ResourceUtils;
import com.yunos.tv.baodian.utils.TvAnalytics;
import com.yunos.tv.baodian.view.BdPayCommonView;
import com.yunos.tv.paysdk.AliTVPayClient;
import com.yunos.tv.paysdk.AliTVPayResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements IPayCallback because the Alipay path passes this activity to aliTVPay, so
 * onPayProcessEnd receives that flow's result.
 */
public class ConsumeActivity extends BaseActivity implements DialogInterface.OnDismissListener,
        AliTVPayClient.IPayCallback {
    /**
     * consumeView shows the pay buttons; showResult and showConfirm each make their own view
     * visible and hide the other two.
     */
    private BdPayCommonView consumeView;
    private BdPayCommonView resultView;
    private BdPayCommonView confirmView;
    /**
     * Built by handleTokenUpdate and null before that; click handling reads isFinished() from it
     * to choose the loan confirm text.
     */
    private PayFlowState payConfig;
    private TvService tvService;
    private BaodianUserInfo userInfo;
    private TokenBean tokenBean;
    private ConsumeResponse.CoinConsumeOrder coinConsumeOrder;
    /**
     * Set by payTypeListener before any pay path starts; read later by showResult, retryConsume
     * and the child-lock receiver to pick amounts and to resume payment.
     */
    private String payType;
    /**
     * Once true, dispatchKeyEvent stops intercepting back keys; showConfirm and updatePayConfig
     * set it false again.
     */
    private boolean resultShown = false;
    private int consumeQuantity;
    /**
     * Available balance chosen in handleTokenUpdate: from user info when it is loaded, otherwise
     * deposit minus det.
     */
    private int balance;
    private String tokenInfo;
    private String title;
    /**
     * The part of the price the balance does not cover, e.g. quantity 100 with balance 30 gives
     * 70; zero or negative when the balance suffices, which the Alipay click rejects.
     */
    private int alipayPrice;
    private int det;

    /**
     * Blocks a second payment while one runs; set in payTypeListener and consumeBaodian, and
     * cleared by showResult, showConfirm, onPayFailed and the receiver's 101 case.
     */
    private boolean paying = false;
    /**
     * Static so start() can set it before the activity exists; a later start() call replaces it
     * for every instance.
     */
    private static ConsumeEndListener consumeEndListener = null;
    /**
     * Child-lock provider; checkParentControlState appends "item" and reads the "islock" column.
     */
    private static Uri childLockUri = Uri.parse("content://com.yunos.tv.childlock.ChildlockProvider/applock");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupLayout("ali_de_bd_activity_consume", savedInstanceState);
        try{
            IntentFilter childLockFilter = new IntentFilter();
            childLockFilter.addAction("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION");
            // Registered here and unregistered in onDestroy; the child-lock activity answers
            // through this broadcast, so consumeBaodian's lock detour only resumes while the
            // activity is alive.
            registerReceiver(this.childLockReceiver, childLockFilter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the order id held by the analytics helper when this screen goes away.
        TvAnalytics.clearOrderId();
        try{
            this.unregisterReceiver(childLockReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // readIntent reads getIntent(), so the new intent must be stored first or the old token
        // would be parsed again.
        setIntent(intent);
        readIntent();
    }

    @Override
    public void readArguments() {
        readIntent();
    }

    private void readIntent() {
        Intent intent = getIntent();
        tokenInfo = intent.getStringExtra("tokenInfo");
        // Every later step reads the token through tokenBean, so the raw string is kept only in
        // tokenInfo.
        tokenBean = TokenBean.buildFromStr(tokenInfo);
        title = intent.getStringExtra("title");
        LogUtils.d("Consume", "mTokenInfo=isSign=" + tokenBean.isSigned());
        // Preliminary value; handleTokenUpdate assigns it again from the same token.
        consumeQuantity = tokenBean.getConsumeQuantity();
    }

    @Override
    public void bindViews() {
        consumeView = this.findViewById(ResourceUtils.getResourceId(this, "consume", "id"));
        resultView = this.findViewById(ResourceUtils.getResourceId(this, "result", "id"));
        confirmView = this.findViewById(ResourceUtils.getResourceId(this, "second_confirm", "id"));
    }

    @Override
    public void loadData() {
        // checkNetwork has already shown the no-network result, so this only needs to stop.
        if (!checkNetwork()) {
            return;
        }

        tvService = (TvService) AligameServiceHolder.getInstance().getTvService();
        // Only an available token moves on to the user-info request; any other token goes to the
        // error result.
        if (tokenBean.isAvailable()) {
            loadUserInfo(true);
        } else {
            handleTokenError(tokenBean);
        }
    }
    /**
     * Maps the token's error code to a message and falls back to UNKNOWN_ERROR both when there is
     * no code and when the code has no message. Only USER_NOT_BOUND_PAY_ACCOUNT and
     * USER_UNENABLED_EXCESSIVE get their own result types; every other key uses 64.
     */
    private void handleTokenError(TokenBean tokenBean) {
        String errKey = "UNKNOWN_ERROR";
        if (tokenBean != null && !TextUtils.isEmpty(tokenBean.getErrCode())) {
            errKey = tokenBean.getErrCode();
            LogUtils.d("Consume", "handleTokenError errKey::" + errKey);
        }

        String errMsg = ErrorMessages.getMessage(errKey);
        if(TextUtils.isEmpty(errMsg)){
            errMsg = ErrorMessages.getMessage("UNKNOWN_ERROR");
        }
        if("USER_NOT_BOUND_PAY_ACCOUNT".equals(errKey)) {
            showResult(ConsumeDialogs.buildErrorDialog(this, 32, errMsg, null, false,false));
        } else if ("USER_UNENABLED_EXCESSIVE".equals(errKey)) {
            showResult(ConsumeDialogs.buildErrorDialog(this, 2005, errMsg, null, false,false));
        } else {
            showResult(ConsumeDialogs.buildErrorDialog(this, 64, errMsg, null, false,false));
        }
    }

    @Override
    public void onPayProcessEnd(AliTVPayResult result) {
        // Called by AliTVPayClient when the Alipay flow ends. Success shows result type 200 with
        // the charged alipayPrice, and a null or false result goes to onPayFailed.
        LogUtils.d("Consume", "onPayProcessEnd result::"
                + (result != null ? String.valueOf(result.getPayResult()) : "null"));
        int actualChargedCount = this.alipayPrice;
        dismissLoading();
        if (result != null && result.getPayResult()) {
            String title = getLocalizedString("ali_de_bd_string_consume_result_success_title");
            String subTitle = getStringResource("ali_de_bd_string_consume_account_balance");
            // The last argument is true unless the child lock reports locked; showResult then sets
            // the amount from payType, which for Alipay is alipayPrice again.
            ResultInfo dialog = ConsumeDialogs.buildErrorDialog(this, 200, String.format(title, actualChargedCount), String.format(subTitle, 0), false, checkParentControlState());
            dialog.setAmount(actualChargedCount);
            showResult(dialog);
        } else {
            onPayFailed();
        }
    }

    /**
     * Returns false only when the provider returns a row whose islock is 1. A null cursor, an
     * empty cursor or any other islock value counts as unlocked and returns true. Analytics is
     * sent whenever a cursor came back.
     */
    private boolean checkParentControlState() {
        Uri uri = Uri.withAppendedPath(ConsumeActivity.childLockUri, "item");
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        LogUtils.d("Consume", "checkParentControlState: cursor=" + cursor);

        // 1: 状态未知, 2: 未加锁, 3: 已加锁
        int state;
        if (cursor != null) {
            int count = cursor.getCount();
            LogUtils.d("Consume", "checkParentControlState: cursor count=" + count);
            if (count > 0) {
                // Moves to the first row; only that row is read.
                cursor.moveToNext();
                int index = cursor.getColumnIndex("islock");
                int lock = cursor.getInt(index);
                LogUtils.d("Consume", "checkParentControlState: cursor index=" + index + ", islock=" + lock);
                if (lock == 1) {
                    cursor.close();
                    TvAnalytics.sendSecurityLockOpen(userInfo == null ? "unkown" : userInfo.getUserId(),1);
                    state = 3;
                } else {
                    cursor.close();
                    TvAnalytics.sendSecurityLockOpen(userInfo == null ? "unkown" : userInfo.getUserId(),0);
                    state = 2;
                }
            } else {
                cursor.close();
                TvAnalytics.sendSecurityLockOpen(userInfo == null ? "unkown" : userInfo.getUserId(),0);
                state = 2;
            }
        } else {
            state = 1;
        }

        return (state != 3);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtils.d("Consume", "dispatchKeyEvent..keyCode==" + keyCode + "    " + resultShown);
            // After a result is shown, every key, back included, goes to default handling, which
            // lets back leave the screen.
            if (resultShown) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_BUTTON_A:
                case KeyEvent.KEYCODE_BUTTON_B:
                default:
                    return super.dispatchKeyEvent(event);
                }
            } else {
                // Before a result, back and B are always consumed. While paying they do nothing,
                // so the user cannot leave mid-payment; otherwise they open an exit confirmation.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                    if(!paying) {
                        ExitConfirmDialog dialog = new ExitConfirmDialog(this, null);
                        dialog.setListener(new ExitConfirmDialog.Listener() {

                            @Override
                            public void onButtonClick(Dialog dialog, int resId) {
                                // Only the give-up button reports failure to the listener and
                                // finishes; any button press dismisses the dialog.
                                if (resId == ResourceUtils.getResourceId(ConsumeActivity.this,
                                        "ali_de_bd_consume_exit_giveup", "id")) {
                                    if (consumeEndListener != null) {
                                        consumeEndListener.onConsumeEnd(false);
                                    }
                                    ConsumeActivity.this.finish();
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Final display for every outcome. It also clears paying, so a new button press can start
     * another payment.
     */
    private void showResult(ResultInfo dialog) {
        resultShown = true;
        paying = false;
        resultView.setVisibility(View.VISIBLE);
        consumeView.setVisibility(View.GONE);
        confirmView.setVisibility(View.GONE);
        // Amount follows the chosen pay type: Alipay uses alipayPrice, the SNS-coin type uses the
        // token's snsConsume, and any other type or no type uses consumeQuantity. This replaces
        // any amount the caller set.
        dialog.setAmount(ConsumeType.PAY_BTN_TYPE_ALIPAY.getValue().equals(payType) ? alipayPrice
                : (ConsumeType.PAY_BTN_TYPE_SNSCOIN.getValue().equals(payType)) ? tokenBean.getSnsConsume()
                : consumeQuantity);
        // Integer.MIN_VALUE marks a balance the caller left unset. For result 200 by Alipay it
        // becomes 0, by SNS coin it stays at balance, and by any other type it is balance minus
        // the quantity, e.g. 150 - 100 = 50. Any other result keeps balance.
        if(dialog.getBalance() == Integer.MIN_VALUE) {
            // 芭点账户余额
            int dialogBalance = 0;
            int dialogResultType = dialog.getResultType();
            if (dialogResultType == 200) {
                if (ConsumeType.PAY_BTN_TYPE_ALIPAY.getValue().equals(payType)) {
                    dialogBalance = 0;
                }else if(ConsumeType.PAY_BTN_TYPE_SNSCOIN.getValue().equals(payType)) {
                    dialogBalance = this.balance;
                }else{
                    dialogBalance = this.balance - consumeQuantity;
                }
            } else {
                // 余额
                dialogBalance = this.balance;
            }
            LogUtils.v("Kian", " design ConsuemResult balance :"+dialogBalance);
            dialog.setBalance(dialogBalance);
        }
        resultView.showPay(dialog);
        resultView.requestFocus();
        LogUtils.d("Consume", "payResultType:  " + dialog.getResultType());
        
        // Result type 200 is the only one reported as success; each call to showResult notifies
        // the listener.
        if (consumeEndListener != null) {
            if (dialog.getResultType() == 200) {
                consumeEndListener.onConsumeEnd(true);
            } else {
                consumeEndListener.onConsumeEnd(false);
            }
        }
    }

    /**
     * Second-confirm step for the SNS-coin and loan types; it shows the current quantity and
     * balance and resets both flags.
     */
    private void showConfirm(ResultInfo dialog) {
        dialog.setAmount(consumeQuantity);
        dialog.setBalance(balance);
        resultShown = false;
        paying = false;
        consumeView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        confirmView.setVisibility(View.VISIBLE);
        confirmView.showPay(dialog);
        confirmView.requestFocus();
    }

    /**
     * fromTokenValidate chooses what follows the load: true builds the pay buttons (first load),
     * false shows the success result (after consumeBaodian succeeds).
     */
    private void loadUserInfo(final boolean fromTokenValidate) {
        showLoading(this, ResourceUtils.getStringByName(this, "ali_de_bd_string_consume_get_userinfo"));
        tvService.requestUserInfo(new AccountService.UserInfoListener() {

            @Override
            public void onReceiveUserInfo(final BaodianUserInfo userInfo) {
                dismissLoading();
                // A null user info only removes the loading indicator, so nothing new is shown.
                if (userInfo == null) {
                    return;
                }
                LogUtils.e("Kian","t65id :  "+userInfo.getUserId());
                ConsumeActivity.this.userInfo = userInfo;
                // The listener may run off the main thread. View work must happen on the main
                // thread, so message 1 carries the same boolean to the handler, which makes the
                // same choice.
                if (isMainThread()) {
                    if (fromTokenValidate) {
                        handleTokenUpdate();
                    } else {
                        showConsumeSuccess();
                    }
                } else {
                    Message msg = handler.obtainMessage(1);
                    msg.obj = fromTokenValidate;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                LogUtils.d("Consume", "getUserInfo errCode::" + errCode + ",errMsg::" + errMsg);
                dismissLoading();
                showErrorDialog(getStringResource("ali_de_bd_string_comsume_get_user_info_fail"));
            }

            @Override
            public void onAuthExpire() {
                LogUtils.d("Consume", "getUserInfo onAuthExpire");
                showErrorDialog(getStringResource("ali_de_bd_string_comsume_get_user_info_fail"));
                dismissLoading();
            }
        });
    }

    /**
     * Balance comes from user info and falls back to the token deposit when user info is null,
     * e.g. baodian balance 500 minus credit 200 gives 300. The title uses the SNS-coin amount for
     * that pay type and the token quantity otherwise.
     */
    private void showConsumeSuccess() {
        int balance = getBaodianAvailableBalance();
        if (balance == Integer.MIN_VALUE) {
            balance = getDepositBalance();
        }
        String line2 = String.format(getStringResource("ali_de_bd_string_consume_account_balance"), balance);
        String line1 = "";
        int amount = 0;
        if (ConsumeType.PAY_BTN_TYPE_SNSCOIN.getValue().equals(payType)) {
            amount = tokenBean.getSnsConsume();
            line1 = String.format(
                    getStringResource("ali_de_bd_string_consume_extra_pay_tao_sucess_title"), amount);
        } else {
            amount = tokenBean.getConsumeQuantity();
            line1 = String.format(getStringResource("ali_de_bd_string_consume_result_success_title"),
                    amount);
        }
        ResultInfo dialog = ConsumeDialogs.buildErrorDialog(ConsumeActivity.this,
                200, line1, line2, false,checkParentControlState());
        dialog.setAmount(amount);
        dialog.setBalance(balance);
        // showResult sets the amount again from payType; the explicit balance here skips its
        // MIN_VALUE fill.
        showResult(dialog);
    }

    private int getBaodianAvailableBalance() {
        if (userInfo == null) {
            // Integer.MIN_VALUE signals that no user info is loaded; showConsumeSuccess checks for
            // it.
            return Integer.MIN_VALUE;
        }
        // 计算可用余额：芭点余额 = User.baodianUserInfo.baodianBalance，不变。芭点可用余额的计算逻辑为：芭点可用余额 = User
        // .baodianUserInfo.baodianBalance - User.baodianUserInfo.credit
        return userInfo.getBaodianBalance() - userInfo.getCredit();
    }

    private int getDepositBalance() {
        if (tokenBean == null) {
            // Returns Integer.MIN_VALUE without a token; otherwise, e.g., deposit 200 minus det 20
            // gives 180.
            return Integer.MIN_VALUE;
        }
        // 押金余额 = token.deposit - token.det
        return tokenBean.getDeposit() - tokenBean.getDet();
    }

    /**
     * The order of checks sets priority. isSupportNone wins, then baodian only when deposit covers
     * the price (deposit 120, price 100 gives 1), then the credit switch (4 with Alipay, 2
     * without), then Alipay alone (5). A token matching none of these stays at 0, which shows the
     * no-pay-method error.
     */
    private void handleTokenUpdate() {
        int currentType = 0;
        int consumeBalance = tokenBean.getConsumeQuantity();

        if (tokenBean.isSupportNone()) {
            currentType = 0;
        } else if (tokenBean.isSupportBaodian() && tokenBean.getDeposit() >= consumeBalance) {
            // 芭点余额足够，现在只能支持芭点支付
            currentType = 1;
        } else if (tokenBean.isSupportCreditSwitch()) {
            if (tokenBean.isSupportAlipay()) {
                currentType = 4;
            } else {
                currentType = 2;
            }
        } else if (tokenBean.isSupportAlipay()) {
            currentType = 5;
        }
        LogUtils.d("Consume", "currentType::" + currentType);
        switch (currentType) {
        case 0:
            showResult(ConsumeDialogs.buildErrorDialog(this, 0,
                    getStringResource("ali_de_bd_string_consume_no_pay_method_error"),
                    getStringResource("ali_de_bd_string_consume_params_error"), false,false));
            break;
        default:
            consumeQuantity = tokenBean.getConsumeQuantity();
            det = tokenBean.getDet();
            // This is the balance that alipayPrice and the result screen use later.
            balance = userInfo != null ? getBaodianAvailableBalance() : getDepositBalance();
            alipayPrice = consumeQuantity - balance;
            PayFlowState payFlowState = new PayFlowState();
            payFlowState.setAmount(consumeQuantity);
            payFlowState.setBalance(balance);
            // Marked finished when the token is unsigned, or when it is signed with auto payment.
            // payTypeListener reads this to choose the first-loan confirm text over the deadline
            // text.
            if (!tokenBean.isSigned()) {
                payFlowState.markFinished();
            }else {
                if (tokenBean.IsAutoPayment()) {
                    payFlowState.markFinished();
                }
            }
            StringBuilder sb = new StringBuilder();
            // Each branch adds its buttons and the matching exposure codes reported to analytics.
            switch (currentType) {
            case 1:
                payFlowState.addButton(PayButton.createBalanceButton(this, payTypeListener));
                sb.append("1001");
                break;
            case 2:
                payFlowState.addButton(PayButton.createLoanButton(this, consumeQuantity, payTypeListener));
                sb.append("1003");
                break;
            case 4:
                payFlowState.addButton(PayButton.createLoanButton(this, consumeQuantity, payTypeListener));
                payFlowState.addButton(PayButton.createAlipayButton(this, alipayPrice, det, payTypeListener));
                sb.append("1002,1003");
                break;
            case 5:
                payFlowState.addButton(PayButton.createAlipayButton(this, alipayPrice, det, payTypeListener));
                // With Alipay as the only option, the flow is hidden when the user has credit and
                // the loan has expired or the first debt is unpaid.
                boolean hasFirstDebt = tokenBean.isIsUserCredit()
                        && (tokenBean.isIsLoanExpaired() || tokenBean.isFirstDebtNotPay());
                payFlowState.setVisible(!hasFirstDebt);
                sb.append("1002");
                break;
            }
            
            // The SNS-coin button is added to every non-zero branch when the token allows it, and
            // its code is joined to the list with a comma.
            if(tokenBean.isSupportTCoin()) {
                payFlowState.addButton(PayButton.createTaoCoinButton(this, tokenBean.getSnsConsume(), payTypeListener));
                if(sb.capacity() == 0) {
                    sb.append("1004"); 
                }else{
                    sb.append(",1004");
                }
            }
            
            // Sends the joined code list, e.g. "1002,1003" for branch 4.
            TvAnalytics.sendAlipayExpose(this, tokenBean.getToken(), sb.toString());

            payConfig = payFlowState;
            updatePayConfig(payConfig);
            break;
        }
    }

    /**
     * Shows the pay buttons; it changes only consumeView's visibility.
     */
    private void updatePayConfig(PayFlowState payFlow) {
        resultShown = false;
        consumeView.showAccount(payFlow);
        consumeView.setVisibility(View.VISIBLE);
    }

    public static void doNothing() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Loan agreement dialog. loanProtocolListener handles its answer, and agreeing reruns
     * consumeBaodian with the last payType.
     */
    public void showLoanProtocol() {
        LoanProtocolDialog dialog = new LoanProtocolDialog(this, loanProtocolListener,
                "http://m.portal.example/baodian_xy_tv.html",
                ResourceUtils.getStringByName(this, "ali_de_bd_string_consume_loan_protocol"),
                ResourceUtils.getStringByName(this, "ali_de_bd_string_consume_loan_agree"));
        dialog.setUserInfo(tokenBean.getConsumeQuantity(), userInfo);
        dialog.show();
        TvAnalytics.sendSeeProtocol(tokenBean.getToken());
    }

    public void retryConsume() {
        // Passes false, so the child-lock check runs again for the retry.
        this.consumeBaodian(this.payType, false);
    }

    /**
     * Clears paying and shows the generic failure; showErrorDialog goes through showResult, so the
     * listener is told false.
     */
    private void onPayFailed() {
        paying = false;
        String errMsg = getLocalizedString("ali_de_bd_string_consume_pay_fail");
        showErrorDialog(errMsg);
        dismissLoading();
    }

    private void showErrorDialog(String errMsg) {
        // Result type 0 with a buy-again subtitle serves every payment, charge and user-info
        // failure routed here.
        showResult(ConsumeDialogs.buildErrorDialog(this, 0, errMsg,
                getLocalizedString("ali_de_bd_string_consume_result_buy_again"), false,false));
    }

    
    /**
     * 按支付方式执行消费
     * @param method 支付方式
     * @param isOpenChildLok 为true时跳过安全锁检查
     */
    public synchronized void consumeBaodian(String method,boolean isOpenChildLok) {
        // Synchronized because both the button listener and the child-lock broadcast can start it.
        LogUtils.d("Consume","consumeBaodian payType::"+method);
        paying = true;
        
       // Any method other than "Alipay" first needs the child lock to be unlocked, unless the
       // caller already validated it. Otherwise this starts the validation activity and returns
       // with paying still true; the receiver's 100 case calls back with the flag true, and 101
       // clears paying.
       if (!"Alipay".equals(method) && !checkParentControlState() && !isOpenChildLok) {
            // 先验证安全锁
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.yunos.tv.childlock",
                    "com.yunos.tv.childlock.activity.ValidateLockActivity"));
            intent.putExtra("type", 1);
            startActivity(intent);
            return;
        }
        showLoading(this, ResourceUtils.getStringByName(this, "ali_de_bd_string_progress_paying"));
        // On a valid response, "success" or "unknown" reloads user info with false, which leads to
        // showConsumeSuccess. "fail" shows the failure, and other result strings take neither
        // branch.
        tvService.payWithType(tokenBean.getToken(), ConsumeType.fromValue(method), userInfo.getUserNick(), new ConsumeListener.ConsumeCallback() {
                    @Override
                    public void onSuccess(ConsumeResponse response) {
                        if (response.isDataValid()) {
                            coinConsumeOrder  = response.getRespBody().getCoinConsumeOrder();
                            String result = coinConsumeOrder.getResult();
                            String period = coinConsumeOrder.getCredit_period();
                            if (result.equalsIgnoreCase("success") || result.equalsIgnoreCase("unknown")) {
                                dismissLoading();
                                loadUserInfo(false);
                            } else if (result.equalsIgnoreCase("fail")) {
                                dismissLoading();
                                onPayFailed();
                            }
                        } else {
                            // Invalid data counts as failure; message 2 moves onPayFailed to the
                            // main thread when the callback runs elsewhere.
                            if (isMainThread()) {
                                onPayFailed();
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        LogUtils.d("Consume", "consume errCode:"+errCode + ",errMsg::" + errMsg);
                        if (isMainThread()) {
                            onPayFailed();
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onAuthExpire() {
                        LogUtils.d("Consume", "consume onAuthExpire");
                        if (isMainThread()) {
                            onPayFailed();
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
    }
   
    /**
     * @param consumeToken 消费token
     * @param title 商品标题（前十位）
     * @param listener 返回消费结果的监听
     */
    public static void start(Context context, String consumeToken,String title, ConsumeEndListener listener) {
        // An empty token is rejected by throwing before anything is launched.
        if (TextUtils.isEmpty(consumeToken)) {
            throw new NullPointerException("consumeToken is null");
        }
        // Stored before launch so that every later showResult and exit path can reach it.
        consumeEndListener = listener;
        Intent intent = new Intent(context, ConsumeActivity.class);
        intent.putExtra("tokenInfo", consumeToken);
        if(!TextUtils.isEmpty(title)) {
            // Keeps only the first 10 characters, e.g. a 14-character title loses its last 4; an
            // empty title uses the default item title resource.
            if(title.length() > 10) {
                title = title.substring(0,10);
            }
        }else{
            title = ResourceUtils.getStringByName(context, "ali_de_bd_string_consume_item_title");
        }

        intent.putExtra("title",title);
        // Needed because the context may not be an activity, and starting an activity from one
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private boolean checkNetwork() {
        boolean connected = false;
        ConnectivityManager conn = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conn.getActiveNetworkInfo();
        if (network != null) {
            // Counts as connected only when the active network is both available and connected.
            connected = network.isAvailable() && network.isConnected();
        }
        if (!connected) {
            // Shows result type 2006 itself and returns false, so callers only need to stop.
            showResult(ConsumeDialogs.buildErrorDialog(
                    this,
                    2006, getLocalizedString("ali_de_bd_string_no_network_connection_title"),
                    getLocalizedString("ali_de_bd_string_no_network_connection_subtitle"), false,false));
            return false;
        }
        return true;
    }

    private static boolean isMainThread() {
        // Compares the current thread's id with the main looper's thread id; the callbacks use
        // this to decide whether to run now or post to the handler.
        long threadId = Thread.currentThread().getId();
        Looper looper = Looper.getMainLooper();
        Thread mainThread = looper.getThread();
        long mainThreadId = mainThread.getId();
        boolean isMainThread = threadId == mainThreadId;
        LogUtils.d("Consume","isMainThread::"+isMainThread);
        return isMainThread;
    }

    /**
     * Created while the activity is constructed, so it posts to that thread's looper. Message 1
     * carries a Boolean that chooses handleTokenUpdate or showConsumeSuccess, and message 2 runs
     * onPayFailed.
     */
    private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    if ((Boolean) msg.obj) {
                        handleTokenUpdate();
                    } else {
                        showConsumeSuccess();
                    }
                    break;
                case 2:
                    onPayFailed();
                    break;
                }
            }
        };

    private LoanProtocolDialog.ConfirmListener loanProtocolListener = new LoanProtocolDialog.ConfirmListener() {

        @Override
        public void onConfirm(boolean sign) {
            // Agreeing retries the payment with the stored payType; declining does nothing.
            if (sign) {
                ConsumeActivity.this.retryConsume();
            } else {
                ConsumeActivity.doNothing();
            }
        }
    };

    private PayButton.ButtonAction payTypeListener = new PayButton.ButtonAction() {

        @Override
        public void onClick(String type) {
            // Analytics is sent before validation, so invalid types are recorded too.
            TvAnalytics.sendPayTypeInfo(tokenBean.getToken(), type, String.valueOf(getDepositBalance()));
            // Only types listed in PayButton.validTypes go on; anything else shows the
            // no-pay-method error.
            if (TextUtils.isEmpty(type) || !PayButton.validTypes.contains(type)) {
                showResult(ConsumeDialogs.buildErrorDialog(ConsumeActivity.this, 0,
                        getStringResource("ali_de_bd_string_consume_no_pay_method_error"),
                        getStringResource("ali_de_bd_string_consume_params_error"), false,false));
                return;
            }
            // Stored before the paying guard, so a press during a payment still replaces the type
            // that showResult and the receiver will use.
            payType = type;
            
            if(!checkNetwork()){
                return;
            }
            
            // A press during a payment only shows the loading indicator again and starts nothing.
            if(paying) {
                showLoading(ConsumeActivity.this, ResourceUtils.getStringByName(ConsumeActivity.this,
                        "ali_de_bd_string_progress_paying"));
                return;
            }
            paying = true;
            BdPayCommonView.resetState();
            
            // The Alipay path charges alipayPrice and requires a positive price and a non-empty
            // token; it returns at the end in every case and never reaches the baodian path below.
            if ("Alipay".equals(type)) {
                if (checkNetwork()) {
                    if (alipayPrice <= 0 || TextUtils.isEmpty(tokenBean.getToken())) {
                        showResult(ConsumeDialogs.buildErrorDialog(ConsumeActivity.this,
                                201,
                                getStringResource("ali_de_bd_string_consume_params_error"), null, false,false));
                        return;
                    }
                    showLoading(ConsumeActivity.this, ResourceUtils.getStringByName(ConsumeActivity.this,
                            "ali_de_bd_string_progress_paying"));
                    tvService.payWithAmount(alipayPrice, tokenBean.getToken(), userInfo.getUserNick(),
                            new ConsumeListener.ChargeCallback() {

                                @Override
                                public void onSuccess(ChargeAndConsume response) {
                                    // A valid response without a charge order does nothing
                                    // further, so the loading indicator stays.
                                    if (response.isDataValid()) {
                                        CoinChargeOrder coinChargeOrder = response.getChargeOrder();
                                        if (coinChargeOrder != null) {
                                            String orderNo = coinChargeOrder.getAlipay_order_id();
                                            LogUtils.d("aliPay order::" + orderNo);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("provider", "alipay");
                                            LogUtils.d("Consume","mTokenInfo.getDeposit()::"+tokenBean.getDeposit());
                                            LogUtils.d("Consume","mAlipayPrice::"+alipayPrice);
                                            int  actualChargedCount = alipayPrice;
                                            LogUtils.d("Consume","mActualChargedCount:::"+actualChargedCount);
                                            // Order info is a query-style string, e.g.
                                            // "orderNo=123&subject=Game&price=70&orderType=trade",
                                            // with the title stored from the intent.
                                            String orderInfo = new StringBuilder().append("orderNo=")
                                                    .append(orderNo).append("&subject=")
                                                    .append(title).append("&price=")
                                                    .append(String.valueOf(alipayPrice)).append("&orderType=trade")
                                                    .toString();
                                            LogUtils.d("Consume", "orderInfo:" + orderInfo);

                                            AliTVPayClient client = new AliTVPayClient();
                                            try {
                                                // Passing this activity as the callback routes the
                                                // outcome to onPayProcessEnd.
                                                client.aliTVPay(ConsumeActivity.this.getApplicationContext(),
                                                        orderInfo, null, bundle, ConsumeActivity.this);
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                                // A remote failure while handing off the order ends
                                                // in the generic failure result.
                                                onPayFailed();
                                                return;
                                            }
                                            // Hides the buttons only after the hand-off succeeded.
                                            consumeView.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        if (isMainThread()) {
                                            onPayFailed();
                                        } else {
                                            handler.sendEmptyMessage(2);
                                        }
                                    }
                                }

                                @Override
                                public void onError(String errCode, String errMsg) {
                                    LogUtils.d("Consume","chargeAndConsume::"+errCode+",errMsg::"+errMsg);
                                    if (isMainThread()) {
                                        onPayFailed();
                                    } else {
                                        handler.sendEmptyMessage(2);
                                    }
                                }

                                @Override
                                public void onAuthExpire() {
                                    LogUtils.d("Consume","chargeAndConsume: onAuthExpire:");
                                    if (isMainThread()) {
                                        onPayFailed();
                                    } else {
                                        handler.sendEmptyMessage(2);
                                    }
                                }

                            });

                }
                return;
            }
            if (!checkNetwork()) {
                return;
            }
            // The baodian, loan and SNS-coin paths all need a non-empty token.
            if(tokenBean == null || TextUtils.isEmpty(tokenBean.getToken())) {
                showResult(ConsumeDialogs.buildErrorDialog(ConsumeActivity.this,
                        201,
                        getStringResource("ali_de_bd_string_consume_params_error"), null, false,false));
                return;
            }
            LogUtils.d("Consume","ShowCreditProtocal:::"+payConfig.isFinished()+" patytype:"+type );
            // The SNS-coin type does not pay yet; it shows confirm dialog 2008 with the snsConsume
            // amount.
            if(payConfig != null && type.equalsIgnoreCase(ConsumeType.PAY_BTN_TYPE_SNSCOIN.getValue())) {
                ResultInfo dialog = ConsumeDialogs.buildErrorDialog(
                    ConsumeActivity.this,
                    2008,
                    String.format(getStringResource("ali_de_bd_string_consume_extra_pay_tao_title"),tokenBean.getSnsConsume()),
                    "", false,false);
                    showConfirm(dialog);
                    return;
            }
            // A loan also needs a confirm step, and its text depends on payConfig.isFinished().
            if (type.equals(ConsumeType.PAY_BTN_TYPE_LOAN.getValue())) {
                String title = String.format(getStringResource("ali_de_bd_string_consume_loan_title"),consumeQuantity);
                ResultInfo dialog;
                // Finished flows get the first-loan text and true as the fifth argument.
                if (payConfig.isFinished()) {
                    SdkConfigManager.getInstance();
                    SdkConfigManager.isEnabled();
                    dialog = ConsumeDialogs.buildErrorDialog(
                        ConsumeActivity.this,
                        2007,
                        title ,
                        getStringResource("ali_de_bd_string_consume_first_loan_before_auto_payment"), true,false);
                    
                    showConfirm(dialog);
                    return;
                }
                SdkConfigManager.getInstance();
                SdkConfigManager.isEnabled();
                String content = getStringResource("ali_de_bd_string_consume_loan_before_auto_payment");
               
                // Otherwise the text carries the token deadline, parsed as epoch milliseconds and
                // formatted by the date pattern; a non-numeric deadline would make Long.valueOf
                // throw NumberFormatException.
                dialog = ConsumeDialogs.buildErrorDialog(
                    ConsumeActivity.this,
                    2007,
                    title ,
                    String.format(content, new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
                                                .format(new Date(Long.valueOf(tokenBean.getDeadline())))), false,false);
                showConfirm(dialog);
                return;
            }
            // Any remaining valid type pays at once, with the child-lock check on.
            consumeBaodian(type,false);
        }
    };

    /**
     * Opens the child-lock activity with type 3; it throws ActivityNotFoundException when that
     * component cannot be started.
     */
    public void openChildLockValidation() throws ActivityNotFoundException {
        Intent prefer = new Intent();
        prefer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        prefer.setComponent(new ComponentName("com.yunos.tv.childlock",
                "com.yunos.tv.childlock.activity.ValidateLockActivity"));
        prefer.putExtra("type", 3);
        ConsumeActivity.this.startActivity(prefer);
    }

    public static interface ConsumeEndListener {

        /**
         * Called with true only for a result of type 200; failures and giving up report false.
         */
        void onConsumeEnd(boolean success);
    }

    private BroadcastReceiver childLockReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION".equals(action)) {
                // Only resultType from the extras is read; each case below either resumes, resets
                // or finishes.
                int resultType = intent.getExtras().getInt("resultType");
                LogUtils.d("Consume", "Reveived com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION, resultType:"
                        + resultType);
                switch (resultType) {
                case 100:
                    // A resume is skipped for Alipay, which never takes the lock detour, and when
                    // no pay type was chosen.
                    if (ConsumeType.PAY_BTN_TYPE_ALIPAY.getValue().equals(payType)){
                        return;
                    }
                    if (payType == null) {
                        return;
                    } 
                    // Passes true so consumeBaodian skips the lock check it just passed.
                    ConsumeActivity.this.consumeBaodian(payType, true);
                    TvAnalytics.sendSecurityLockResult(1);
                    break;
                case 101:
                    // Clears paying and the button state so the user can choose again.
                    ConsumeActivity.this.paying = false;
                    BdPayCommonView.resetState();
                    TvAnalytics.sendSecurityLockResult(0);
                    break;
                case 200:
                    Toast.makeText(ConsumeActivity.this, "设置安全锁成功", Toast.LENGTH_SHORT).show();
                    TvAnalytics.sendSecurityLockSuccess();
                    // Cases 200 and 201 both close the screen after their toast; no result is
                    // shown and the listener is not called.
                    finish();
                    break;
                case 201:
                    Toast.makeText(ConsumeActivity.this, "设置安全锁失败", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                }
            }
        }
    };
    @Override
    protected void onStop() {
        super.onStop();
    }
}
