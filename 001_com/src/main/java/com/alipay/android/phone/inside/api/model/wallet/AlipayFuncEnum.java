/*
 * Fixed set of wallet functions, each paired with a lower-camel-case string key that getName
 * returns.
 */
package com.alipay.android.phone.inside.api.model.wallet;

public enum AlipayFuncEnum {
	DEFAULT("default"), ALIPAY("alipay"), SCAN("scan"), PAY_CODE("payCode"), TRANSFER("transfer"), RECHARGE_CENTER(
			"rechargeCenter"), BUSCODE("buscode"), LIVING_PAYMENT("livingPayment"), CREDIT_CARD_PAYMENT(
			"creditCardPayment"), HEALTHCARE("healthcare"), CAR_OWNER_SERVICE("carOwnerService"), CITY_SERVICE(
			"cityService"), COLLECT_MONEY("collectMoney");

	/**
	 * Set once by the constructor and never changed.
	 */
	private String name;

	private AlipayFuncEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
