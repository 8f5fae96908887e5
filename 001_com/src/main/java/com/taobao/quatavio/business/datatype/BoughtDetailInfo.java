/*
 * Serializable detail record of one purchased order: payment channel, fees, gifts, refunds,
 * available operations, receiving modes and logistics. String status names and numeric status
 * codes are kept as constants beside the fields. A set of order-type constants classifies
 * subOrderType, and isItemOrder tests that field against three of them. Accessors for the list
 * fields read and write the same public lists that callers can also reach directly.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.shoppingstreets.business.datatype.LogisticsInfo;
import com.taobao.shoppingstreets.business.datatype.OnsiteRefundResponses;
import com.taobao.shoppingstreets.business.datatype.Operations;
import com.taobao.shoppingstreets.business.datatype.PayReturnRights;

public class BoughtDetailInfo implements Serializable {
    /**
     * String trade states are compared against values such as statusCode.
     */
    public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM";
    public static final String TRADE_FINISHED = "TRADE_FINISHED";
    public static final String TRADE_CLOSED = "TRADE_CLOSED";
    public static final String TRADE_ACCEPTED = "TRADE_ACCEPTED";
    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";
    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";

    /**
     * Order-type values for subOrderType. They run 1–6, then jump to 11 and 12, so the numbers are
     * not contiguous.
     */
    public static final int order_type_pos1 = 1;      //线下扫码、核销。一码多实物：提货劵，有卡号、密码。
    public static final int order_type_pos2 = 2;      //线下扫码、核销。一码一实物：提货劵，一维码。
    public static final int order_type_quan1 = 3;     //线下扫码、核销。
    public static final int order_type_quan2 = 4;     //线下扫码、核销。
    public static final int order_type_retail_pos = 5;//线下扫码、核销。门店自提：提货劵，无卡号、密码。
    public static final int order_type_retail_app = 6;//自提：提货码，二维码。

    public static final int order_type_anni_pos = 11;      //周年庆一码多实物
    public static final int order_type_intime_offline = 12;//线下门店实时自提，二维码自提

    /**
     * Numeric trade-status codes paired with the string states above. WAIT_FOR_CONFIRM has no
     * numeric counterpart here. These values overlap the order-type numbers, for example 4, so
     * they must not be compared with subOrderType.
     */
    public static final int TRADE_ACCEPTED_CODE = 4;
    public static final int WAIT_BUYER_PAY_CODE = 2;
    public static final int TRADE_CLOSED_CODE = 9;
    public static final int TRADE_SUCCESS_CODE = 3;
    public static final int TRADE_FINISHED_CODE = 8;

    /**
     * tipVO, promotionBillDOs and the other nested objects may be null when absent; nothing here
     * initializes them.
     */
    public TipVO tipVO;
    public Channel payChannel;//支付渠道
    public String buyerPayTime;//买家付款时间
    public String alipayRedPakUsedText;//支付使用的集分宝的金额
    /**
     * Money amounts are plain long values with no unit conversion in this class. quantity,
     * ingotsPrice and ingotsAmount are strings and must be parsed before doing arithmetic.
     */
    public long couponBuyFee;//优惠券金额
    public ArrayList<PromotionBillDOS> promotionBillDOs;
    public ArrayList<PayReturnRights> giftAfterPaidDOs;//赠品
    public ArrayList<PayReturnRights> showGiftAfterPaidDOs;//赠品
    public ArrayList<Operations> operations;//操作
    public String refundTip;//退款信息
    public int refundStatus;
    public long canRefundFee;
    public long canRefundCount;
    public ArrayList<ReceivingModesInfo> receivingModes;
    public String buyerNick;
    public String buyerId;
    public String buyerNote;
    public String payIndex;
    public int subOrderType;
    public String subject;
    public String instantIds;
    public String storeName;
    public long logisticsFee;
    public long promotionPrice;
    public long unitPoints;
    public long pointsAmount;
    public long buyerTotalRefundFee;
    public long buyerTotalPromotionFee;
    public long buyerTotalFundFee;
    public long adjustFee;//折扣费用
    public long undiscountableFee;
    public long auctionPrice;
    /**
     * quantity is a String, unlike the long amounts around it.
     */
    public String quantity;
    public long totalAmount;
    public String ingotsPrice;
    public String ingotsAmount;
    public String storeId;
    public String tradeNo;
    public String outTradeNo;
    public String discountType;
    public String gmtCreate;
    public String logoUrl;
    public String userPhone;
    public String statusCode;
    public String statusText;
    public ArrayList<LogisticsInfo> logisticsModules;
    /**
     * tradeStatusValue is an int, so it can be compared with the *_CODE constants above.
     */
    public int tradeStatusValue;

    public static class TipVO {

        public String orderInfoTip;
    }

    /**
     * Card and balance information for the channel the buyer paid with.
     */
    public static class Channel implements Serializable {
        public String channelName;//"招行卡"
        public String channel;//"MPAY"
        public String cardNo;//"1231231231231231234"
        public String outCardNo;
        public boolean balanceEnough;
        /**
         * balance is a boxed Long, so it can be null when no balance was provided, and unboxing it
         * without a check throws NullPointerException.
         */
        public Long balance;//卡余额
    }

    /**
     * The getters return, and the setters store, the very list reference, with no copy. Changes
     * made through any path are therefore seen by every holder of the list.
     */
    public ArrayList<PayReturnRights> getShowGiftAfterPaidDOs() {
        return showGiftAfterPaidDOs;
    }

    public void setShowGiftAfterPaidDOs(ArrayList<PayReturnRights> showGiftAfterPaidDOs) {
        this.showGiftAfterPaidDOs = showGiftAfterPaidDOs;
    }

    public ArrayList<PromotionBillDOS> getPromotionBillDOs() {
        return promotionBillDOs;
    }

    public void setPromotionBillDOs(ArrayList<PromotionBillDOS> promotionBillDOs) {
        this.promotionBillDOs = promotionBillDOs;
    }

    /**
     * onsiteRefundResponses is public like the other fields, so its getter and setter are optional
     * ways to reach it.
     */
    public ArrayList<OnsiteRefundResponses> onsiteRefundResponses;

    public ArrayList<OnsiteRefundResponses> getOnsiteRefundResponses() {
        return onsiteRefundResponses;
    }

    public void setOnsiteRefundResponses(ArrayList<OnsiteRefundResponses> onsiteRefundResponses) {
        this.onsiteRefundResponses = onsiteRefundResponses;
    }

    public ArrayList<PayReturnRights> getGiftAfterPaidDOs() {
        return giftAfterPaidDOs;
    }

    public void setGiftAfterPaidDOs(ArrayList<PayReturnRights> giftAfterPaidDOs) {
        this.giftAfterPaidDOs = giftAfterPaidDOs;
    }

    public ArrayList<Operations> getOperations() {
        return operations;
    }

    public void setOperations(ArrayList<Operations> operations) {
        this.operations = operations;
    }

    /**
     * Returns true only for subOrderType 6, 5 or 11. For example, 1–4 and 12 all return false.
     */
    public boolean isItemOrder(){
        return (subOrderType == order_type_retail_app || subOrderType == order_type_retail_pos || subOrderType == order_type_anni_pos);
    }

}
