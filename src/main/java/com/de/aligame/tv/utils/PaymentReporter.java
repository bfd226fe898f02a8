/*
 * Sends payment analytics events through the TvAnalytics tracker. reportPayment decides how many
 * events a payment yields, and reportPaymentResult maps each ConsumeType to a page name and a
 * pay-method label. sendUtEvent then builds and sends the hit.
 */
package com.de.aligame.tv.utils;

import android.text.TextUtils;

import com.de.aligame.tv.tvservice.ConsumeType;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.yunos.tv.baodian.utils.TvAnalytics;

import java.util.HashMap;
import java.util.Map;

public final class PaymentReporter{

	public static void reportPayment(ConsumeType type, int amount,
			int typeAmount, boolean success) {
		// 支付宝或信用支付

		switch (type) {

		// For PAY_BTN_TYPE_LOAN and PAY_BTN_TYPE_ALIPAY, any part of amount not covered by
		// typeAmount is reported separately as a Balance payment. For example, amount 100 with
		// typeAmount 60 sends 40 as Balance, then 60 under the chosen type. If amount is not above
		// typeAmount, only the second event is sent.
		case PAY_BTN_TYPE_LOAN:
		case PAY_BTN_TYPE_ALIPAY: {
			// 需要两次上报：余额支付的金额，该支付方式的金额
			int baodianConsumeAmount = 0;
			String consumeType = "";

			if (amount > typeAmount) {
				baodianConsumeAmount = amount - typeAmount;
			}
			consumeType = ConsumeType.PAY_BTN_TYPE_DEPOSIT.getValue();

			if (!TextUtils.isEmpty(consumeType) && baodianConsumeAmount > 0) {
				// A failure in the balance event is swallowed so that the main event is still
				// sent.
				try{
					reportPaymentResult(ConsumeType.fromValue(consumeType),
							baodianConsumeAmount, success);
				}catch(Exception e){}
			}
			// 上报支付结果
			reportPaymentResult(type, typeAmount, success);
			break;
		}
		default:
			reportPaymentResult(type, amount, success);
			break;
		}
	}

	private static void reportPaymentResult(ConsumeType consumeType, int amount,
			boolean success) {
		// A switch on a null type throws NullPointerException, so a ConsumeType must be passed.
		// PAY_BTN_TYPE_QR_COD takes the default label.
		switch (consumeType) {
		case PAY_BTN_TYPE_TAMLL_POINT:
			sendUtEvent(String.valueOf(amount), "TMPoints", success ? "success"
					: "fail", "TMPoints");
			break;

		case PAY_BTN_TYPE_SNSCOIN:
			sendUtEvent(String.valueOf(amount), "TaoJinBi", success ? "success"
					: "fail", "TaoJinBi");
			break;

		case PAY_BTN_TYPE_ALIPAY:
		case PAY_BTN_TYPE_DEPOSIT:
			sendUtEvent(String.valueOf(amount), "BAODIAN", success ? "success"
					: "fail", "baodian");
			break;

		case PAY_BTN_TYPE_LOAN:
			sendUtEvent(String.valueOf(amount), "BAODIAN", success ? "success"
					: "fail", "credit");
			break;

		default:
			sendUtEvent(String.valueOf(amount), "BAODIAN", success ? "success"
					: "fail", "default");
			break;
		}
	}

	private static void sendUtEvent(String amount, String page, String actionId,
			String payMethod) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("payMethod", payMethod);
		map.put("sdkver", DeviceInfo.getSdkVersion());
		// Common properties are added last, so a common key named payMethod or sdkver would
		// replace the value set above.
		map.putAll(TvAnalytics.getCommonProperties());

		UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(
				"", 15202, amount, page, actionId, map);

		TvAnalytics.getTracker().send(hitBuilder.build());
	}

}
