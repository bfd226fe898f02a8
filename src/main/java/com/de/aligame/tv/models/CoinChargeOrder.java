/*
 * Holds the order returned when coins are charged: a redirect URL, a tb order id, an Alipay order
 * id and pay info, each a string bound by fastjson to the snake-case key named on the field and
 * its accessors. It does not extend BaodianRspBase and has no validity check, so any field may be
 * null.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;

public class CoinChargeOrder {

	/**
	 * Setters come before getters, but each pair uses the same key, so the binding is the same
	 * either way.
	 */
	@JSONField(name = "redirect_url")
	private String redirectUrl;

	@JSONField(name = "tb_order_id")
	private String tbOrderId;

	@JSONField(name = "alipay_order_id")
	private String alipayOrderId; // 支付宝订单Id

	@JSONField(name = "pay_info")
	private String payInfo; // 支付信息

	@JSONField(name = "redirect_url")
	public void setRedirect_url(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	@JSONField(name = "tb_order_id")
	public void setTb_order_id(String tbOrderId) {
		this.tbOrderId = tbOrderId;
	}

	@JSONField(name = "alipay_order_id")
	public void setAlipay_order_id(String alipayOrderId) {
		this.alipayOrderId = alipayOrderId;
	}

	@JSONField(name = "pay_info")
	public void setPay_info(String payInfo) {
		this.payInfo = payInfo;
	}

	@JSONField(name = "redirect_url")
	public String getRedirect_url() {
		return redirectUrl;
	}

	@JSONField(name = "tb_order_id")
	public String getTb_order_id() {
		return tbOrderId;
	}

	@JSONField(name = "alipay_order_id")
	public String getAlipay_order_id() {
		return alipayOrderId;
	}

	@JSONField(name = "pay_info")
	public String getPay_info() {
		return payInfo;
	}

}
