/*
 * Data model for a rights-coupon order confirmation. It holds the coupon's identity, texts,
 * pictures, validity, usage counts, status, purchase limits, payment channels, extra pricing
 * details and applicable stores. It is a serializable bean with public fields plus getter/setter
 * pairs that only read or write the matching field, and three nested serializable types for a
 * payment channel, extra pricing data and a store. Named String and int constants group discount
 * types, pay channels, statuses and consume types; no method in the class reads them.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

/**
 * 权益券确认订单页
 */
public class ConfirmRightsOrderInfo implements Serializable{

    /**
     * Each of these String constants equals its own name, so a value matches only the exact same
     * spelling and must be compared with equals, not ==.
     */
    public static final String DISCOUNT_RIGHTS = "DISCOUNT_RIGHTS";        //折扣权益
    public static final String REDUCTION_RIGHTS = "REDUCTION_RIGHTS";      //减现权益
    public static final String BUY_QUAL_TICKET = "BUY_QUAL_TICKET";        //购买折扣券
    public static final String QUAL_TICKET = "QUAL_TICKET";                //折扣券
    public static final String NORMAL_TICKET = "NORMAL_TICKET";                //折扣券
    public static final String NORMAL_VOUCHER = "NORMAL_VOUCHER";        //抵用券
    public static final String FREE = "FREE";                              //免费券
    public static final String MONEY = "MONEY";                            //现金
    public static final String POINTS = "POINTS";                          //积分
    public static final String INGOTS = "INGOTS";                          //元宝
    public static final String MONEY_INGOTS = "MONEY_INGOTS";              //现金+元宝
    public static final String NORMAL_COUPON = "NORMAL_COUPON";            //免费券


    /**
     * Pay channel values are lower-case words, unlike the upper-case type names above, so a
     * case-sensitive comparison needs this exact spelling.
     */
    public static final String ALIPAY = "alipay";//alipay支付渠道
    public static final String MJ_VCARD = "mj_vcard";//会员卡支付渠道
    public static final String OFFLINE_PAY = "offline_pay";//线下支付渠道

    /**
     * Rights status codes run from 0 to 3.
     */
    public static final int RIGHTS_STATUS_EDITABLE = 0;//权益券可编辑
    public static final int RIGHTS_STATUS_SERVING = 1;//在线，即上架
    public static final int RIGHTS_STATUS_STOPPED = 2;//停售，即下架
    public static final int RIGHTS_STATUS_EXPIRE = 3;//到期

    /**
     * Instance status codes run from 0 to 6. instanceStatus is a plain int that defaults to 0, the
     * same value as INSTANCE_STATUS_NORMAL, so an object whose status was never set reads as
     * usable when compared against these codes.
     */
    public static final int INSTANCE_STATUS_NORMAL = 0;//可使用
    public static final int INSTANCE_STATUS_EXPIRE = 1;//过期
    public static final int INSTANCE_STATUS_RUN_OUT = 2;//用完
    public static final int INSTANCE_STATUS_REFUND = 3;//退款
    public static final int INSTANCE_STATUS_INVISIBLE = 4;//不可见
    public static final int INSTANCE_STATUS_CLOSED = 5;//不可用
    public static final int INSTANCE_STATUS_REFUNDING = 6;//退款中

    /**
     * Consume type codes start at 1, so the default 0 matches none of them.
     * ExtendsInfo.consumeType is a boxed Long, so comparing it with these int codes unboxes it,
     * and a null value would throw.
     */
    public static final int CONSUME_TYPE_ONLY_SHOW = 1;
    public static final int CONSUME_TYPE_SELF = 2;
    public static final int CONSUME_TYPE_SELLER = 3;

    public String  code;
    public long instanceId ;
    public long  snapshotId;
    public String  name;
    public String  subTitle;
    public List<String>   picUrl;
    public String  usageNote;
    /**
     * Validity bounds are held as longs, while expiryDate is a separate String; nothing here
     * derives one from the other.
     */
    public long startTime;
    public long endTime;
    public String discountType;
    public int storeCount;
    public boolean cardOnly;
    public int  instanceStatus;
    /**
     * usageLimit and usedTimes are stored independently; this class computes no remaining-uses
     * value.
     */
    public int usageLimit;
    public int usedTimes;
    public String instanceStatusMsg;
    public ExtendsInfo extendsMap;
    public List<StoreInfo> stores;
    public String expiryDate;

    /**
     * This getter/setter pair and all those below only read or write the matching public field, so
     * direct field access and accessor calls always see the same value.
     */
    public int getTotalCanBuy() {
        return totalCanBuy;
    }

    public void setTotalCanBuy(int totalCanBuy) {
        this.totalCanBuy = totalCanBuy;
    }

    public int getUserInstanceCount() {
        return userInstanceCount;
    }

    public void setUserInstanceCount(int userInstanceCount) {
        this.userInstanceCount = userInstanceCount;
    }

    public boolean isCanBuy() {
        return canBuy;
    }

    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
    }

    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    /**
     * These fields back the accessors above; a Java class body may use a field before its
     * declaration, so the order has no effect.
     */
    public int userInstanceCount;
     public long stock;

     public int receiveCount;

    //用于支付
    public boolean hasAlipayAccount;
    public int totalCanBuy;
    public boolean canBuy;//是否可购买
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(long instanceId) {
        this.instanceId = instanceId;
    }

    public long getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(long snapshotId) {
        this.snapshotId = snapshotId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public List<String> getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(List<String> picUrl) {
        this.picUrl = picUrl;
    }

    public String getUsageNote() {
        return usageNote;
    }

    public void setUsageNote(String usageNote) {
        this.usageNote = usageNote;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public boolean isCardOnly() {
        return cardOnly;
    }

    public void setCardOnly(boolean cardOnly) {
        this.cardOnly = cardOnly;
    }

    public int getInstanceStatus() {
        return instanceStatus;
    }

    public void setInstanceStatus(int instanceStatus) {
        this.instanceStatus = instanceStatus;
    }

    public int getUsageLimit() {
        return usageLimit;
    }

    public void setUsageLimit(int usageLimit) {
        this.usageLimit = usageLimit;
    }

    public int getUsedTimes() {
        return usedTimes;
    }

    public void setUsedTimes(int usedTimes) {
        this.usedTimes = usedTimes;
    }

    public String getInstanceStatusMsg() {
        return instanceStatusMsg;
    }

    public void setInstanceStatusMsg(String instanceStatusMsg) {
        this.instanceStatusMsg = instanceStatusMsg;
    }

    public ExtendsInfo getExtendsMap() {
        return extendsMap;
    }

    public void setExtendsMap(ExtendsInfo extendsMap) {
        this.extendsMap = extendsMap;
    }

    public List<StoreInfo> getStores() {
        return stores;
    }

    public void setStores(List<StoreInfo> stores) {
        this.stores = stores;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Null until set; getPayChannel returns the stored list itself, so changes made through it
     * affect this object.
     */
    public List<ChannelInfo> payChannel;

    public void setPayChannel(List<ChannelInfo> payChannel) {
        this.payChannel = payChannel;
    }
    public List<ChannelInfo> getPayChannel() {
        return payChannel;
    }

    public boolean isHasAlipayAccount() {
        return hasAlipayAccount;
    }

    public void setHasAlipayAccount(boolean hasAlipayAccount) {
        this.hasAlipayAccount = hasAlipayAccount;
    }


    /**
     * One payment channel option. balance is a boxed Long and may be null, and balanceEnough is a
     * separate flag that nothing here computes from balance.
     */
    public static class ChannelInfo implements Serializable {
        public String channel;
        public String outCardNo;
        public String cardNo;
        public String channelName;
        public Long balance;
        public boolean balanceEnough;
    }

    /**
     * Extra pricing and usage details. consumeType, origPrice and ingotsAmount are boxed Longs
     * that can be null, while pointAmount, moneyAmount, entryAmount, reductionValue and maxValue
     * are primitives that read 0 when never set.
     */
    public static class ExtendsInfo implements Serializable {
        public Long consumeType;
        public Long origPrice;
        public String phoneNum;
        public boolean onlyShow;
        public long pointAmount;
        public long moneyAmount;
        public Long ingotsAmount;
        public String purchaseType;
        public String usingTime;
        public boolean supportOverlap;
        public long entryAmount;
        public long reductionValue;
        public long maxValue;
        /**
         * Held as a String, not a boolean.
         */
        public String refundWhenExpired;
    }

    /**
     * One applicable store; distance is a double, and the store and site ids are primitive longs
     * that default to 0.
     */
    public static class StoreInfo implements Serializable {
        public String storeName;
        public long storeId;
        public String address;
        public long siteId;
        public double distance;
        public String gdId;
        public String phoneNum;
    }
}
