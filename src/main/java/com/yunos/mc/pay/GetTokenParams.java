/*
 * Mutable holder for the order fields of a consume-token request, read field by field by
 * McBaodianPay; each field stays null or zero until its setter is called.
 */
package com.yunos.mc.pay;

public class GetTokenParams {
String orderId = null; //出单订单号
int amount = 0; //产品价格
String title = null; //产品名称
int option = 0; //默认为零
String notifyUrl = null; //出单完成后，服务器通知的地址
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getOption() {
		return option;
	}
	public void setOption(int option) {
		this.option = option;
	}
	public String getNotifyUrl() {
		return notifyUrl;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	
}
