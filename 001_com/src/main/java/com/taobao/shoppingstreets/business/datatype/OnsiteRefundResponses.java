/*
 * Carries the details of one onsite refund as plain get/set fields: the buyer, the trade and
 * refund identifiers, and several separate fee amounts. Nothing is computed or checked here; every
 * getter returns exactly what the matching setter last stored.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class OnsiteRefundResponses implements Serializable {
    /**
     * A primitive long, so it reads 0 until set; an unset id cannot be told apart from an id of 0.
     */
    private long buyerId;
    private String buyerNick;
    private String fundChange;
    /**
     * Kept as text and never parsed here, so any date or time format is left to the code that
     * reads it.
     */
    private String gmtRefundPay;
    /**
     * Held as a String, unlike the fee fields below, which are longs, so it cannot be added to
     * them without parsing first.
     */
    private String ingotsAmount;
    private String outRefundId;
    private String outTradeNo;
    /**
     * The fee fields are primitive longs that default to 0, so a response with a fee missing looks
     * the same as one with a zero fee.
     */
    private long refundBuyPromotionFee;
    private long refundFee;
    private long refundFundFee;
    private long refundMJSubsidyFee;
    /**
     * refundNo and refundNumber are separate fields that are stored independently; setting one
     * does not change the other.
     */
    private String refundNo;
    private String refundNumber;
    private long refundStoreMarketingFee;
    private long sendBackFee;
    private String storeName;
    private String tradeNo;

    /**
     * Getters return the stored value with no conversion, defaulting or null check, so String
     * getters may return null.
     */
    public long getBuyerId() {
        return this.buyerId;
    }

    public String getBuyerNick() {
        return this.buyerNick;
    }

    public String getFundChange() {
        return this.fundChange;
    }

    public String getGmtRefundPay() {
        return this.gmtRefundPay;
    }

    public String getIngotsAmount() {
        return this.ingotsAmount;
    }

    public String getOutRefundId() {
        return this.outRefundId;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public long getRefundBuyPromotionFee() {
        return this.refundBuyPromotionFee;
    }

    public long getRefundFee() {
        return this.refundFee;
    }

    public long getRefundFundFee() {
        return this.refundFundFee;
    }

    public long getRefundMJSubsidyFee() {
        return this.refundMJSubsidyFee;
    }

    public String getRefundNo() {
        return this.refundNo;
    }

    public String getRefundNumber() {
        return this.refundNumber;
    }

    public long getRefundStoreMarketingFee() {
        return this.refundStoreMarketingFee;
    }

    public long getSendBackFee() {
        return this.sendBackFee;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    /**
     * Setters store the value as given, without validation; negative, zero or null values are kept
     * unchanged.
     */
    public void setBuyerId(long buyerId) {
        this.buyerId = buyerId;
    }

    public void setBuyerNick(String buyerNick) {
        this.buyerNick = buyerNick;
    }

    public void setFundChange(String fundChange) {
        this.fundChange = fundChange;
    }

    public void setGmtRefundPay(String gmtRefundPay) {
        this.gmtRefundPay = gmtRefundPay;
    }

    public void setIngotsAmount(String ingotsAmount) {
        this.ingotsAmount = ingotsAmount;
    }

    public void setOutRefundId(String outRefundId) {
        this.outRefundId = outRefundId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setRefundBuyPromotionFee(long refundBuyPromotionFee) {
        this.refundBuyPromotionFee = refundBuyPromotionFee;
    }

    public void setRefundFee(long refundFee) {
        this.refundFee = refundFee;
    }

    public void setRefundFundFee(long refundFundFee) {
        this.refundFundFee = refundFundFee;
    }

    public void setRefundMJSubsidyFee(long refundMJSubsidyFee) {
        this.refundMJSubsidyFee = refundMJSubsidyFee;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public void setRefundNumber(String refundNumber) {
        this.refundNumber = refundNumber;
    }

    public void setRefundStoreMarketingFee(long refundStoreMarketingFee) {
        this.refundStoreMarketingFee = refundStoreMarketingFee;
    }

    public void setSendBackFee(long sendBackFee) {
        this.sendBackFee = sendBackFee;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
