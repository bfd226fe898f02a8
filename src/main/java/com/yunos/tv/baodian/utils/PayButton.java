/*
 * Models one selectable button on the payment screens: a type string, a label, an optional
 * subtitle, a click action and an index used for ordering. The create factories build pay-method
 * buttons with labels formatted from string resources through ResourceUtils. They fix each index
 * so that sorting puts Balance (1), Loan (2), SnSCoin (3) and Alipay (4) in that order. The build
 * factories make dialog buttons with fixed Chinese labels, and their index comes only from the
 * constructor.
 */
package com.yunos.tv.baodian.utils;

import android.content.Context;

import com.de.aligame.tv.tvservice.ConsumeType;
import com.de.aligame.tv.utils.LogUtils;

import java.util.HashSet;

public final class PayButton
  implements Comparable<PayButton>
{
  /**
   * Filled by the static block below. This initializer comes earlier in the class text, so it runs
   * first and the set exists when add is called.
   */
  public static HashSet<String> validTypes = new HashSet<String>();

  /**
   * Sort key for compareTo; smaller values come first.
   */
  public int index;
  public String type;
  public String label;
  public String subtitle;
  public ButtonAction action;

  public PayButton(String type, String label, String subtitle, ButtonAction action)
  {
    this.type = type;
    this.label = label;
    this.subtitle = subtitle;
    this.action = action;
    ConsumeType consumeType;
    // A type that ConsumeType.fromValue recognises takes its enum ordinal as index. Any other type
    // keeps the default 0 unless a factory overwrites it.
    if ((consumeType = ConsumeType.fromValue(type)) != null)
    {
      this.index = consumeType.ordinal();
    }
  }

  public static PayButton createBalanceButton(Context context, ButtonAction action)
  {
    PayButton button = new PayButton("Balance", ResourceUtils.getStringByName(context, "ali_de_bd_pay_choice_deposit_btn_title"), "", action);
    button.index = 1;
    return button;
  }

  public static PayButton createLoanButton(Context context, int amount, ButtonAction action)
  {
    // The credit title resource is a format string that takes the amount as its only argument.
    String label = String.format(ResourceUtils.getStringByName(context, "ali_de_bd_pay_choice_credit_btn_title"), new Object[] { Integer.valueOf(amount) });
    String subTitle = ResourceUtils.getStringByName(context, "ali_de_bd_pay_choice_credit_btn_sub_title");
    PayButton button = new PayButton("Loan", label, subTitle, action);
    button.index = 2;
    return button;
  }

  public static PayButton createAlipayButton(Context context, int amount, int debt, ButtonAction action) {
    String label = String.format(ResourceUtils.getStringByName(context, "ali_de_bd_pay_choice_alipay_btn_title"), new Object[] { Integer.valueOf(amount) });
    String subTitle = "";
    // The subtitle stays empty unless there is an unpaid credit bill (debt above 0).
    if (debt > 0) {
      subTitle = String.format(ResourceUtils.getStringByName(context, "ali_de_bd_pay_choice_alipay_btn_sub_title"), new Object[] { Integer.valueOf(debt) });
    }
    PayButton button = new PayButton("Alipay", label, subTitle, action);
    button.index = 4;
    return button;
  }

  public static PayButton createTaoCoinButton(Context context, int coins, ButtonAction action)
  {
    String label = String.format(ResourceUtils.getStringByName(context, "ali_de_bd_pay_choice_tao_coin_btn_title"), new Object[]{Integer.valueOf(coins)});
    PayButton button = new PayButton("SnSCoin", label, "", action);
    button.index = 3;

    return button;
  }

  public static PayButton buildPayConfirmButton(String label, String subTitle, ButtonAction action)
  {
    return new PayButton("payconfirm", label, subTitle, action);
  }

  public static PayButton buildAgreeButton(ButtonAction action)
  {
    return new PayButton("aggreeProtoal", "同意协议并支付", "", action);
  }

  public static PayButton buildConfirmPayButton(ButtonAction action)
  {
    return new PayButton("coonfirmPay", "确认支付", null, action);
  }

  public static PayButton buildShowProtocolButton(ButtonAction action)
  {
    return new PayButton("showProtoal", "查看协议", "", action);
  }

  public static PayButton buildSafeLockButton(ButtonAction action)
  {
    return new PayButton("safeLock", "设置支付安全锁", null, action);
  }

  static
  {
    validTypes.add("Alipay");
    validTypes.add("Balance");
    validTypes.add("Loan");
    validTypes.add("SnSCoin");
    validTypes.add("TmallPoint");
  }


  @Override
  public final int compareTo(PayButton payButton) {
    LogUtils.d("Consume", "this.mIndex=" + this.index + " another.mIndex=" + payButton.index);
    // For Balance (1) against Alipay (4) the result is -3, so Balance sorts first. The log line
    // runs on every comparison during a sort.
    return this.index - payButton.index;
  }

  public static abstract interface ButtonAction
  {
    /**
     * Receives a data string from whoever triggers the click. The actions built in ConsumeDialogs
     * ignore it.
     */
    public abstract void onClick(String data);
  }
}
