/*
 * Holds a fixed table from error-code strings to Chinese user-facing messages, filled once when
 * the class loads.
 */
package com.yunos.tv.baodian.utils;

import java.util.HashMap;
import java.util.Map;

public final class ErrorMessages
{
  public static final Map<String, String> messages = new HashMap<String, String>();

  static
  {
    messages.put("CTEK_APP_NOT_SUPPORT_CREDIT", "应用不支持信用支付");
    messages.put("USER_UNENABLED_EXCESSIVE", "用户未确认订单过多");
    messages.put("USER_CANNT_LOAN", "用户无信用消费资格");
    messages.put("USER_ALIPAY_STATUS_ERROR", "用户支付宝状态不正确");
    messages.put("USER_BILL_PERIOD", "透支的账单逾期，请先充值偿还");
    messages.put("USER_NOT_BOUND_PAY_ACCOUNT", "当前用户的淘宝账号未绑定支付宝");
    messages.put("UNKNOWN_ERROR", "未知错误");
  }

  /**
   * Returns null for any code not in the table, so callers supply their own fallback, as
   * ConsumeDialogs does with UNKNOWN_ERROR.
   */
  public static String getMessage(String code)
  {
    if (messages != null)
      return messages.get(code);

    return null;
  }
}
