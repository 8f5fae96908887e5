/*
 * A plain data holder for the result of creating an order, marked as a Mtop data object so it can
 * be the payload of CreateOrderResponse. Each field has a matching getter and setter that only
 * stores or returns the value, with no checks. The boolean getters use a get prefix.
 */
package com.taobao.shoppingstreets.astore.buy.buness.domain;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateOrderResponseModel implements IMTOPDataObject
{
	/**
	 * The int and boolean fields stay at 0 or false when never set, so a missing value can't be
	 * told apart from an explicit zero or false.
	 */
	private int resultType;
	/**
	 * The String fields read as null until their setters run.
	 */
	private String backUrl;
	private String nextUrl;
	private String alipayOrderId;
	private String bizOrderId;
	private String buyerNumId;
	private boolean simplePay;
	private boolean secrityPay;
	private boolean useSimplePayForH5;
	private String clientPayScenario;
	private String alipayWapCashierUrl;
	private String orderDetailUrl;
	private String cashierType;
	private boolean partSuccess;
	private String signStr;
	public int getResultType() {
		return resultType;
	}
	public void setResultType(int resultType) {
		this.resultType = resultType;
	}
	public String getBackUrl() {
		return backUrl;
	}
	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}
	public String getNextUrl() {
		return nextUrl;
	}
	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}
	public String getAlipayOrderId() {
		return alipayOrderId;
	}
	public void setAlipayOrderId(String alipayOrderId) {
		this.alipayOrderId = alipayOrderId;
	}
	public String getBizOrderId() {
		return bizOrderId;
	}
	public void setBizOrderId(String bizOrderId) {
		this.bizOrderId = bizOrderId;
	}
	public String getBuyerNumId() {
		return buyerNumId;
	}
	public void setBuyerNumId(String buyerNumId) {
		this.buyerNumId = buyerNumId;
	}
	public boolean getSimplePay() {
		return simplePay;
	}
	public void setSimplePay(boolean simplePay) {
		this.simplePay = simplePay;
	}
	public boolean getSecrityPay() {
		return secrityPay;
	}
	public void setSecrityPay(boolean secrityPay) {
		this.secrityPay = secrityPay;
	}
	public String getClientPayScenario() {
		return clientPayScenario;
	}
	public void setClientPayScenario(String clientPayScenario) {
		this.clientPayScenario = clientPayScenario;
	}
	public String getAlipayWapCashierUrl() {
		return alipayWapCashierUrl;
	}
	public void setAlipayWapCashierUrl(String alipayWapCashierUrl) {
		this.alipayWapCashierUrl = alipayWapCashierUrl;
	}
	
	public boolean getUseSimplePayForH5() {
		return useSimplePayForH5;
	}
	public void setUseSimplePayForH5(boolean useSimplePayForH5) {
		this.useSimplePayForH5 = useSimplePayForH5;
	}
	public String getOrderDetailUrl() {
		return orderDetailUrl;
	}
	public void setOrderDetailUrl(String orderDetailUrl) {
		this.orderDetailUrl = orderDetailUrl;
	}
	public String getCashierType() {
		return cashierType;
	}
	public void setCashierType(String cashierType) {
		this.cashierType = cashierType;
	}
	public boolean getPartSuccess() {
		return partSuccess;
	}
	/**
	 * The parameter is named isPartSuccess, but its value is stored in partSuccess and read back
	 * by getPartSuccess.
	 */
	public void setPartSuccess(boolean isPartSuccess) {
		this.partSuccess = isPartSuccess;
	}
	public String getSignStr() {
		return signStr;
	}
	public void setSignStr(String signStr) {
		this.signStr = signStr;
	}

}
