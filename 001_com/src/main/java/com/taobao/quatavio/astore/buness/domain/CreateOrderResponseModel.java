/*
 * Plain data object for a create-order result. It holds order and buyer ids, payment, next, back
 * and detail URLs, a sign string, pay flags and a result type. Fields are public, and the getters
 * and setters read and write them directly with no checks or conversion.
 */
package com.taobao.quatavio.astore.buness.domain;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateOrderResponseModel implements IMTOPDataObject{
    /**
     * Unset strings stay null, booleans false, and resultType 0; callers cannot tell an absent
     * value from a real false or 0.
     */
    public String alipayOrderId;
    public String alipayWapCashierUrl;
    public String backUrl;
    public String bizOrderId;
    public String buyerNumId;
    public String clientPayScenario;
    public String nextUrl;
    public String orderDetailUrl;
    public boolean partSuccess;
    /**
     * The numeric codes are not interpreted anywhere in this class.
     */
    public int resultType;
    public boolean secrityPay;
    public String signStr;
    public boolean simplePay;
    public boolean useSimplePayForH5;


    /**
     * Returns the stored value as is, which may be null.
     */
    public String getAlipayOrderId() {
        return alipayOrderId;
    }

    public String getAlipayWapCashierUrl() {
        return alipayWapCashierUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getBizOrderId() {
        return bizOrderId;
    }

    public String getBuyerNumId() {
        return buyerNumId;
    }

    public String getClientPayScenario() {
        return clientPayScenario;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public String getOrderDetailUrl() {
        return orderDetailUrl;
    }

    /**
     * Boolean getters use the get prefix rather than is, and the same holds for secrityPay,
     * simplePay and useSimplePayForH5.
     */
    public boolean getPartSuccess() {
        return partSuccess;
    }

    public int getResultType() {
        return resultType;
    }

    public boolean getSecrityPay() {
        return secrityPay;
    }

    public String getSignStr() {
        return signStr;
    }

    public boolean getSimplePay() {
        return simplePay;
    }

    public boolean getUseSimplePayForH5() {
        return useSimplePayForH5;
    }


    /**
     * Setters do plain assignment and accept null or any value; writing the public field directly
     * has the same effect.
     */
    public void setAlipayOrderId(String alipayOrderId) {
        this.alipayOrderId = alipayOrderId;
    }


    public void setAlipayWapCashierUrl(String alipayWapCashierUrl) {
        this.alipayWapCashierUrl = alipayWapCashierUrl;
    }


    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }


    public void setBizOrderId(String bizOrderId) {
        this.bizOrderId = bizOrderId;
    }


    public void setBuyerNumId(String buyerNumId) {
        this.buyerNumId = buyerNumId;
    }


    public void setClientPayScenario(String clientPayScenario) {
        this.clientPayScenario = clientPayScenario;
    }


    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }


    public void setOrderDetailUrl(String orderDetailUrl) {
        this.orderDetailUrl = orderDetailUrl;
    }


    public void setPartSuccess(boolean partSuccess) {
        this.partSuccess = partSuccess;
    }


    public void setResultType(int resultType) {
        this.resultType = resultType;
    }


    public void setSecrityPay(boolean secrityPay) {
        this.secrityPay = secrityPay;
    }


    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }


    public void setSimplePay(boolean simplePay) {
        this.simplePay = simplePay;
    }


    public void setUseSimplePayForH5(boolean useSimplePayForH5) {
        this.useSimplePayForH5 = useSimplePayForH5;
    }

}
