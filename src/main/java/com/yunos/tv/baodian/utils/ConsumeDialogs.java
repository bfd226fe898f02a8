/*
 * Builds the styled text and the button sets shown on the consume result screen. Two helpers
 * colour the part of a message that starts at a given number. buildErrorDialog fills a ResultInfo
 * with the primary and secondary text, the result type and PayButtons chosen by resultType. Each
 * button action checks the runtime type of the captured Context when clicked, then calls back into
 * ConsumeActivity or finishes the Activity.
 */
package com.yunos.tv.baodian.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.de.aligame.tv.tvservice.ConsumeType;
import com.de.aligame.tv.utils.LogUtils;
import com.yunos.tv.baodian.common.ConsumeActivity;
import com.yunos.tv.baodian.common.ResultInfo;

public final class ConsumeDialogs
{
  /**
   * Only a non-empty text with a negative balance is styled. The balance is searched as its
   * decimal string including the minus sign, so the text must contain for example "-5" to get any
   * colour. Otherwise the text comes back wrapped with no span.
   */
  public static SpannableStringBuilder highlightRed(String text, long userBalance)
  {
    LogUtils.v("Robin", "showRedColor: " + text + "   " + userBalance);

    if ((!TextUtils.isEmpty(text)) && (userBalance < 0L))
    {
      SpannableStringBuilder style = new SpannableStringBuilder(text);
      int textIndex;
      // Colours from the first occurrence of the number to two characters before the end. For
      // balance -5 in a 16-character text with "-5" at index 8, the span covers 8 to 14.
      if ((textIndex = text.indexOf(userBalance + "")) >= 0)
      {
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), textIndex, text.length() - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      }

      return style;
    }

    return new SpannableStringBuilder(text);
  }

  /**
   * Uses the same span rule as highlightRed, but in orange and with no sign check. For num 30 and
   * text "余额30宝点" (length 6, "30" at index 2), the span runs from 2 to 4 and covers just the
   * digits.
   */
  public static SpannableStringBuilder highlightOrange(String text, int num)
  {
    if (!TextUtils.isEmpty(text))
    {
      SpannableStringBuilder style = new SpannableStringBuilder(text);
      int textIndex;
      if ((textIndex = text.indexOf(num + "")) >= 0)
      {
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7200")), textIndex, text.length() - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      }

      return style;
    }

    return new SpannableStringBuilder(text);
  }

  /**
   * Buttons depend on resultType; unlisted types get text but no buttons. Clicks do nothing unless
   * context is the required Activity type.
   */
  public static ResultInfo buildErrorDialog(final Context context, int resultType, String primaryText, String secondaryText, boolean secondLoanMode, boolean isSecondOpen)
  {
    ResultInfo resultInfo = new ResultInfo();
    // An empty or null primary text falls back to the UNKNOWN_ERROR message from ErrorMessages.
    if (TextUtils.isEmpty(primaryText))
    {
      primaryText = ErrorMessages.getMessage("UNKNOWN_ERROR");
    }
    resultInfo.setPrimaryText(primaryText);
    resultInfo.setSecondaryText(secondaryText);
    resultInfo.setResultType(resultType);
    // Set only for result 200 when isSecondOpen is true. It is added after the acknowledge button,
    // so it comes second in the item list.
    PayButton safeLockButton = null;
    switch (resultType) {
      case 200:
        if (isSecondOpen) {
          // The click opens child-lock validation and logs a click event. The expose event is
          // logged as soon as the button is built, before any click.
          safeLockButton = PayButton.buildSafeLockButton(new PayButton.ButtonAction() {
            @Override
            public final void onClick(String data)
            {
              if ((context instanceof ConsumeActivity)) {
                ((ConsumeActivity)context).openChildLockValidation();
                TvAnalytics.sendSecurityLockClick();
              }
            }
          });
          TvAnalytics.sendSecurityLockExpose();
        }
        // falls through: these results also show the acknowledge button
      case 0:
      case 32:
      case 64:
      case 201:
      case 2005:
        resultInfo.addItem(PayButton.buildPayConfirmButton("我知道了", null,
                new PayButton.ButtonAction() {
                  @Override
                  public final void onClick(String data)
                  {
                    // Acknowledging just finishes the host Activity.
                    if ((context instanceof Activity))
                      ((Activity)context).finish();
                  }
                }));
        if (safeLockButton != null)
          resultInfo.addItem(safeLockButton);
        break;
      case 2006:
        resultInfo.addItem(PayButton.buildPayConfirmButton("设置网络", null,
                new PayButton.ButtonAction() {
                  @Override
                  public final void onClick(String data)
                  {
                    if ((context instanceof Activity)) {
                      // Opens the system network settings screen first, then finishes the current
                      // Activity.
                      Intent intent = new Intent("android.settings.NETWORK_SETTINGS");
                      context.startActivity(intent);
                      ((Activity)context).finish();
                    }
                  }
                }));
        break;
      case 2007:
      {
        // One retry action serves both branches, so agreeing to the protocol and plain
        // confirmation both end in retryConsume.
        PayButton.ButtonAction retryAction = new PayButton.ButtonAction() {
          @Override
          public final void onClick(String data)
          {
            if ((context instanceof ConsumeActivity))
              ((ConsumeActivity)context).retryConsume();
          }
        };
        // In second-loan mode the user gets an agree-and-pay button followed by a button that
        // shows the loan protocol. Otherwise there is a single confirm-pay button.
        if (secondLoanMode)
        {
          resultInfo.addItem(PayButton.buildAgreeButton(retryAction));
          resultInfo.addItem(PayButton.buildShowProtocolButton(
                  new PayButton.ButtonAction() {
                    @Override
                    public final void onClick(String data)
                    {
                      if ((context instanceof ConsumeActivity))
                        ((ConsumeActivity)context).showLoanProtocol();
                    }
                  }));
        }
        else
        {
          resultInfo.addItem(PayButton.buildConfirmPayButton(retryAction));
        }
        break;
      }
      case 2008:
      {
        // Read once here and captured by the listener. Every click therefore consumes with the
        // SnSCoin pay type and false as the second argument.
        final String payType = ConsumeType.PAY_BTN_TYPE_SNSCOIN.getValue();
        resultInfo.addItem(new PayButton("taoCoinConfim",
                "确认支付", "",
                new PayButton.ButtonAction()
                {
                  @Override
                  public final void onClick(String data)
                  {
                    if ((context instanceof ConsumeActivity))
                      ((ConsumeActivity)context).consumeBaodian(payType, false);
                  }
                }));
        break;
      }
      default:
        break;
    }
    return resultInfo;
  }
}
