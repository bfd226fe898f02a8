/*
 * Parses a consume token string into the user's payment state. The constructor checks the token's
 * dash-separated shape and a CRC32 checksum, then parseToken Base64-decodes the middle segment as
 * GBK text, reads it as JSON and fills either a QR code or the balances, limits, flags and option
 * bit mask that applySupportBits turns into per-method switches. isAvailable reports whether
 * parsing got that far, and the isSupport methods read the switches. The static factories return
 * null for an empty token.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;
import android.util.Base64;

import com.de.aligame.tv.utils.LogUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.BitSet;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenBean implements Serializable
{
   private static final long serialVersionUID = 1L;

	public static final String CTEK_USER_NOT_BOUND_PAY_ACCOUNT = "USER_NOT_BOUND_PAY_ACCOUNT";

	/**
	 * Set true only by parseToken, on the QR-code branch or when no error code is found; a bad
	 * shape, a checksum mismatch, a JSON failure or an error code leave it false.
	 */
	private boolean available = false;

	private String qrCode;

	private int deposit;
	private int consumeQuantity;
	private int loan;
	private long option;
	private int loanBalance;
	private int det;
	private String deadline;
	private String errCode;
	private int snsLimit;
	private int tmallLimit;
	private int snsConsume;
	private int tmallConsume;
	private boolean supportLoan;
	private boolean loanExpired;

	/**
	 * Starts true and is overwritten only on the non-QR branch of parseToken, from "enable_pay"
	 * with true as the default.
	 */
	private boolean boundAliPay = true;
	private boolean firstDebtNotPay;
	private boolean needRecommend;
	private boolean signed;
	private boolean userCredit;
	private boolean autoPayment;
	private long autoPaymentDate;

	private String token;
	private long tokenChecksum;
	public boolean IsAutoPayment() {
		return autoPayment;
	}

	public void setAutoPayment(boolean autoPayment) {
		this.autoPayment = autoPayment;
	}

	public long getAutoPaymentDate() {
		return autoPaymentDate;
	}

	public void setAutoPaymentDate(long autoPaymentDate) {
		this.autoPaymentDate = autoPaymentDate;
	}

	/**
	 * Returns null for null or any object that is not a ConsumeTokenRsp, and also when that reply
	 * has no valid token, since obtainToken then gives null.
	 */
	static public TokenBean buildFromObj(Object rspData) {
		if (rspData != null && rspData instanceof ConsumeTokenRsp) {
			return buildFromStr(((ConsumeTokenRsp) rspData).obtainToken());
		}
		return null;
	}

	/**
	 * Empty or null gives null; any other string gives a bean, which may still be unavailable if
	 * parsing fails.
	 */
	static public TokenBean buildFromStr(String consumeToken) {
		return TextUtils.isEmpty(consumeToken) ? null : new TokenBean(consumeToken);
	}

	/**
	 * These keys are indexes into supportSwitches, filled from option by applySupportBits; keys
	 * outside 1 to 5 always read false.
	 */
	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_CREDIT = 1;
	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_SNS = 2;
	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_TMALL = 3; // 使用天猫积分支付
	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_BAODIAN = 4;
	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_ALIPAY = 5; // 支付宝

	private BitSet supportSwitches;

	/**
	 * Expects three dash-separated parts: an info part, a Base64 payload and a hex checksum. The
	 * token is stored first, so getToken returns it even when parsing stops early.
	 */
	public TokenBean( String consumeToken ) {
		if (!TextUtils.isEmpty(consumeToken)) {
			String encodeToken = consumeToken;
			this.token = consumeToken;
			// Maps "." and "_" back to "+" and "/" so the payload uses the standard Base64
			// alphabet before decoding.
			encodeToken = TextUtils.isEmpty(encodeToken) ? null : encodeToken.replace(".", "+").replace("_", "/");
			String[] segment;
			// Fewer than three parts leaves every field at its default and isAvailable false;
			// parts after the third are not read.
			if ((segment = encodeToken.split("-")) == null || (segment.length < 3)) {
				return;
			}
			String objInfo = segment[0];
			encodeToken =  segment[1];
			// The third part is read as hex, for example "1a2b" gives 6699.
			this.tokenChecksum = Long.valueOf(segment[2], 16);
			if (TextUtils.isEmpty(objInfo) || TextUtils.isEmpty(encodeToken)) {
				return;
			}
			// The checksum is taken over the original token, before the character mapping, so it
			// covers the string as received. A mismatch skips parseToken and leaves the bean
			// unavailable.
			if (this.tokenChecksum == this.calTokenChecksum(this.token)) {
				this.parseToken(encodeToken);
			}
		}
	}

	public String getToken() {
		return this.token;
	}

	public int getDeposit() {
		return this.deposit;
	}

	public int getConsumeQuantity() {
		return this.consumeQuantity;
	}

	public int getLoan() {
		return this.loan;
	}

	public int getLoanBalance() {
		return this.loanBalance;
	}

	public int getDet() {
		return this.det;
	}

	public String getDeadline() {
		return this.deadline;
	}

	public String getErrCode() {
		return this.errCode;
	}

	public long getOption() {
		return this.option;
	}

	public int getSnsLimit() {
		return this.snsLimit;
	}

	public int getTmallLimit() {
		return this.tmallLimit;
	}

	public int getSnsConsume() {
		return this.snsConsume;
	}

	public int getTmallConsume() {
		return this.tmallConsume;
	}

	public boolean isIsSupportLoan() {
		return this.supportLoan;
	}

	public boolean isIsLoanExpaired() {
		return this.loanExpired;
	}

	public boolean isBoundAliPay() {
		return this.boundAliPay;
	}

	public boolean isFirstDebtNotPay() {
		return this.firstDebtNotPay;
	}

	public boolean isNeedRecommod() {
		return this.needRecommend;
	}

	public boolean isSigned() {
		return this.signed;
	}

	public boolean isIsUserCredit() {
		return this.userCredit;
	}

	// 对最后一个"-"之前的内容计算CRC32校验值
	private long calTokenChecksum(String path) {
		// Returns 0 when nothing comes before the last "-". The bytes use the platform default
		// charset.
		String content = path.substring(0, path.lastIndexOf("-"));
		if (TextUtils.isEmpty(content)) {
			return 0L;
		}
		CRC32 crc = new CRC32();
		crc.update(content.getBytes());
		return crc.getValue();
	}

	private boolean parseToken(String path) {
		try {
			// Decoded bytes are read as GBK text; if that charset is missing the stack trace is
			// printed and path keeps the Base64 text, which then fails the JSON parse.
			path = new String(Base64.decode(path, Base64.DEFAULT), "GBK");
		} catch ( UnsupportedEncodingException e1 ) {
			e1.printStackTrace();
		}
		LogUtils.e("Dana", "token decoded");
		JSONObject jobj = null;
		boolean res = true;
		try {
			jobj = new JSONObject(path);
		} catch ( JSONException e ) {
			res = false;
			LogUtils.v(e.toString());
		}
		LogUtils.d("parseTokenAccessory json parsed = " + (jobj != null));
		// A JSON parse failure returns false with available still false and no fields filled.
		if (jobj == null) {
			return false;
		} else if (jobj.has("qrCode")) {
			this.qrCode = jobj.optString("qrCode");
			this.available = true;
			return true;
		} else {
			this.boundAliPay = jobj.optBoolean("enable_pay", true);
			this.option = jobj.optLong("option");
			this.autoPaymentDate = jobj.optLong("auto_payment_date", 0);
			this.autoPayment = jobj.optBoolean("is_auto_payment", false);
			
			// The error is chosen in order: unbound pay account, then option at or below 0, which
			// reads "pay_error_msg", then "errcode". Example: enable_pay true, option 0 and no
			// pay_error_msg give an empty code, so parsing goes on and isSupportNone returns true.
			if (!boundAliPay) {
				this.errCode = CTEK_USER_NOT_BOUND_PAY_ACCOUNT;
			} else if (this.option <= 0L) {
				this.errCode = jobj.optString("pay_error_msg");
				if (!TextUtils.isEmpty(errCode)) {
					try {
						errCode = new String(errCode.getBytes("UTF-8"), "UTF-8");
					}
					catch ( UnsupportedEncodingException e ) {
						e.printStackTrace();
					}
				}
			} else {
				this.errCode = jobj.optString("errcode");
			}
			// Any non-empty code stops here, before balances are read and before available is set.
			if (!TextUtils.isEmpty(this.errCode)) {
				LogUtils.v("消费token错误 mErrCode = " + this.errCode);
				return false;
			}
			this.deposit = jobj.optInt("deposit");
			this.consumeQuantity = jobj.optInt("amount");
			this.loan = jobj.optInt("shortage");
			this.loanBalance = jobj.optInt("credit_limit");
			this.det = jobj.optInt("credit");
			// Called only on this branch, so on every other path supportSwitches stays null and
			// each isSupport check returns false.
			this.applySupportBits(this.option);
			this.snsLimit = jobj.optInt("sns_limit");
			this.tmallLimit = jobj.optInt("tmall_limit");
			this.snsConsume = jobj.optInt("sns_consume");
			this.tmallConsume = jobj.optInt("tmall_consume");
			this.signed = jobj.optBoolean("is_signed");
			this.userCredit = jobj.optBoolean("is_user_credit");
			this.supportLoan = jobj.optBoolean("is_app_credit");
			this.loanExpired = jobj.optBoolean("is_out_date");
			this.firstDebtNotPay = jobj.optBoolean("is_first_lend");
			this.needRecommend = jobj.optBoolean("public_is_recommend");
			this.deadline = jobj.optString("credit_period");
			this.available = true;
		}
		return res;
	}

	public boolean isAvailable() {
		return available;
	}

	/**
	 * False when the switches were never built, as for a QR-code token or a failed parse.
	 */
	public boolean isSupport( int key ) {
		return supportSwitches != null ? supportSwitches.get(key) : false;
	}

	/**
	 * True only when exactly one switch is on and it is key. Example: option 2 sets only key 2, so
	 * isOnlySupportTCoin is true; option 3 also sets key 1, so it is false.
	 */
	public boolean isOnlySupport( int key ) {
		return supportSwitches != null && supportSwitches.cardinality() == 1 ? supportSwitches.get(key) : false;
	}

	public boolean isSupportBaodian() {
		return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_BAODIAN);
	}

	public boolean isSupportTCoin() {
		return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_SNS);
	}

	public boolean isOnlySupportTCoin() {
		return isOnlySupport(CONSUME_TOKEN_UI_SWITCH_KEY_SNS);
	}

	public boolean isSupportTmallPoint() {
		return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_TMALL);
	}

	public boolean isOnlySupportTmallPoint() {
		return isOnlySupport(CONSUME_TOKEN_UI_SWITCH_KEY_TMALL);
	}

	public boolean isSupportAlipay() {
		return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_ALIPAY);
	}

	public boolean isSupportCreditSwitch() {
		return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_CREDIT);
	}

	/**
	 * Reads option directly, so it is also true for a bean that never parsed, where option keeps
	 * its default 0.
	 */
	public boolean isSupportNone() {
		return option == 0L;
	}

	// 第i个开关对应option的第(i-1)位
	private void applySupportBits( long bits ) {
		// Reuses the set and writes all five keys, so only the switches that are on count towards
		// isOnlySupport. For example, option 22 (binary 10110) turns on switches 2, 3 and 5. Bits
		// above the fifth are ignored.
		if (this.supportSwitches == null) {
			this.supportSwitches = new BitSet();
		}
		for (int i = 1; i <= 5; i++) {
			this.supportSwitches.set(i, (bits & (1 << (i - 1))) > 0);
		}
	}

	/**
	 * Filled only on the QR-code branch of parseToken or through the setter; otherwise null.
	 */
	public String getmQrCode() {
		return qrCode;
	}

	public void setmQrCode(String mQrCode) {
		this.qrCode = mQrCode;
	}
}
