/*
 * Models the JSON reply of a deposit query, bound by fastjson: the top-level key holds a body
 * whose "user_coin_deposit" object carries the user's coin balance, credit figures, account id,
 * nick and pay flags. isDataValid accepts the reply only when that nested user object exists and
 * has a non-empty id and nick. Callers reach the figures through getRespBody().getUserInfo().
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

public class ChargeAndUserInfo extends BaodianRspBase {

	@JSONField(name = "baodian_deposit_get_response")
	private ChargeAndUserInfoRespBody respBody;

	@JSONField(name = "baodian_deposit_get_response")
	public ChargeAndUserInfoRespBody getRespBody() {
		return respBody;
	}

	@JSONField(name = "baodian_deposit_get_response")
	public void setRespBody(ChargeAndUserInfoRespBody respBody) {
		this.respBody = respBody;
	}

	@Override
	public boolean isDataValid() {
		// Walks respBody, then userInfo, then the two strings; any null link or empty string gives
		// false. Numeric fields such as deposit or credit are not checked, so an absent key simply
		// leaves them at 0.
		return (respBody != null && respBody.userInfo != null
				&& !TextUtils.isEmpty(respBody.userInfo.userStrId)
				&& !TextUtils.isEmpty(respBody.userInfo.userNick));
	}

	/**
	 * Each field and its accessors carry the same JSONField name, so a JSON key binds the same way
	 * through the field or the snake-case accessors. Most keys are snake case, but "gamePoint" and
	 * "userAuthCode" are camel case and must be sent that way.
	 */
	static public class UserCoinDeposit {

		@JSONField(name = "deposit")
		private int deposit;

		@JSONField(name = "credit")
		private int credit;

		@JSONField(name = "credit_period")
		private String creditPeriod;

		@JSONField(name = "credit_limit")
		private int creditLimit;

		/**
		 * Bound to "is_expired" while the field is named expired; the accessors are isIs_expired
		 * and setIs_expired.
		 */
		@JSONField(name = "is_expired")
		private boolean expired;

		@JSONField(name = "user_str_id")
		private String userStrId;

		@JSONField(name = "user_nick")
		private String userNick;

		/**
		 * The only fractional value here; every other figure is an int.
		 */
		@JSONField(name = "price")
		private double price;

		@JSONField(name = "new_user")
		private boolean newUser;

		/**
		 * Starts true, so a reply without "enable_pay" reads as pay enabled; only an explicit
		 * false clears it. The key and the field name differ.
		 */
		@JSONField(name = "enable_pay")
		private boolean bindAlipay = true;

		@JSONField(name = "gamePoint")
		private int gamePoint;

		@JSONField(name = "userAuthCode")
		private String userAuthCode;
		
		
		@JSONField(name = "gamePoint")
		public int getGamePoint() {
			return gamePoint;
		}
		
		@JSONField(name = "gamePoint")
		public void setGamePoint(int gamePoint) {
			this.gamePoint = gamePoint;
		}
		
		@JSONField(name = "deposit")
		public int getDeposit() {
			return deposit;
		}

		@JSONField(name = "deposit")
		public void setDeposit(int deposit) {
			this.deposit = deposit;
		}

		@JSONField(name = "credit")
		public int getCredit() {
			return credit;
		}

		@JSONField(name = "credit")
		public void setCredit(int credit) {
			this.credit = credit;
		}

		@JSONField(name = "credit_period")
		public String getCredit_period() {
			return creditPeriod;
		}

		@JSONField(name = "credit_period")
		public void setCredit_period(String creditPeriod) {
			this.creditPeriod = creditPeriod;
		}

		@JSONField(name = "credit_limit")
		public int getCredit_limit() {
			return creditLimit;
		}

		@JSONField(name = "credit_limit")
		public void setCredit_limit(int creditLimit) {
			this.creditLimit = creditLimit;
		}

		@JSONField(name = "is_expired")
		public boolean isIs_expired() {
			return expired;
		}

		@JSONField(name = "is_expired")
		public void setIs_expired(boolean expired) {
			this.expired = expired;
		}

		@JSONField(name = "user_str_id")
		public String getUser_str_id() {
			return userStrId;
		}

		@JSONField(name = "user_str_id")
		public void setUser_str_id(String userStrId) {
			this.userStrId = userStrId;
		}

		@JSONField(name = "user_nick")
		public String getUser_nick() {
			return userNick;
		}

		@JSONField(name = "user_nick")
		public void setUser_nick(String userNick) {
			this.userNick = userNick;
		}

		@JSONField(name = "price")
		public double getPrice() {
			return price;
		}

		@JSONField(name = "price")
		public void setPrice(double price) {
			this.price = price;
		}

		@JSONField(name = "new_user")
		public boolean isNewUser() {
			return newUser;
		}

		@JSONField(name = "new_user")
		public void setNewUser(boolean newUser) {
			this.newUser = newUser;
		}

		@JSONField(name = "enable_pay")
		public boolean isBindAlipay() {
			return bindAlipay;
		}

		@JSONField(name = "enable_pay")
		public void setBindAlipay(boolean bindAlipay) {
			this.bindAlipay = bindAlipay;
		}

		@JSONField(name = "userAuthCode")
		public void setUserAuthCode(String code) {
			this.userAuthCode = code;
		}

		@JSONField(name = "userAuthCode")
		public String getUserAuthCode() {
			return userAuthCode;
		}

	}

	/**
	 * Only a wrapper around the single "user_coin_deposit" object; a reply without that key leaves
	 * userInfo null and fails isDataValid.
	 */
	static public class ChargeAndUserInfoRespBody {

		@JSONField(name = "user_coin_deposit")
		private UserCoinDeposit userInfo;

		@JSONField(name = "user_coin_deposit")
		public UserCoinDeposit getUserInfo() {
			return userInfo;
		}

		@JSONField(name = "user_coin_deposit")
		public void setUserInfo(UserCoinDeposit userInfo) {
			this.userInfo = userInfo;
		}

	}

}
