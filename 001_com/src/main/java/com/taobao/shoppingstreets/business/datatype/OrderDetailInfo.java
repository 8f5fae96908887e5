/*
 * Describes one order for display and payment: its amounts, trade state, store, items,
 * per-receipt-way logistics and pay channels. ItemInfo can tell whether an item supports delivery
 * or self pickup by parsing its supportedReceiptWay text into receiptWays on first use. The nested
 * logistics types only hold data.
 */
package com.taobao.shoppingstreets.business.datatype;

import android.text.TextUtils;

import com.taobao.quatavio.business.PayChannelInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.taobao.quatavio.business.datatype.RightsInfo;
import com.taobao.quatavio.business.datatype.ShowGiftsAfterPaidInfo;

public class OrderDetailInfo implements Serializable {
    /**
     * These values match the codes the ItemInfo checks look for: supportPickPost looks for "2" and
     * supportSelfPost looks for "1".
     */
    public static final int RECEIPT_WAY_DELEVERY = 2;
    public static final int RECEIPT_WAY_SELF = 1;
    public long adjustAmount;
    public String createTime;
    public long currentActPayAmount;
    public boolean disableRightsSelection;
    public List<ItemInfo> items;
    public List<LogisticsAndItemInfo> itemsLogistics;
    public ArrayList<PayChannelInfo> payChannels;
    public RightsInfo rights;
    public List<ShowGiftsAfterPaidInfo> showGiftsAfterPaid;
    public long storeId;
    public String storeName;
    public long storeSellerId;
    public String subject;
    public long totalAmount;
    public String tradeNo;
    public String tradeStatus;
    public long undiscountableAmount;
    public boolean useOld;
    public long userId;

    /**
     * One line item in the order. receiptWays works as a cache that is filled from
     * supportedReceiptWay the first time either support check runs.
     */
    public static class ItemInfo implements Serializable {
        public int inventory;
        public long itemId;
        public List<String> pics;
        public long price;
        public long promotionPrice;
        public int quantity;
        public int receiptWay;
        /**
         * Stays null until a support check splits supportedReceiptWay, unless the payload sets it
         * directly.
         */
        public String[] receiptWays;
        public boolean salable;
        public long skuId;
        public List<PropertyInfo> skuPropertyList;
        public long soldItemId;
        public String supportedReceiptWay;
        public String title;

        /**
         * Returns true when any receipt way equals "2" after trimming. For example, "1, 2" splits
         * into "1" and " 2", and " 2" trims to "2", so the result is true.
         */
        public boolean supportPickPost() {
            // Splits only when nothing is cached yet; once receiptWays is set, later changes to
            // supportedReceiptWay are ignored.
            if (this.receiptWays == null && !TextUtils.isEmpty(this.supportedReceiptWay)) {
                this.receiptWays = this.supportedReceiptWay.split(",");
            }
            // Reached when supportedReceiptWay is null or empty and nothing is cached, so an item
            // with no receipt info supports neither way.
            if (this.receiptWays == null) {
                return false;
            }
            for (String way : this.receiptWays) {
                if (way.trim().equalsIgnoreCase("2")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Works the same way as supportPickPost and shares the same cached array, but looks for
         * the code "1".
         */
        public boolean supportSelfPost() {
            if (this.receiptWays == null && !TextUtils.isEmpty(this.supportedReceiptWay)) {
                this.receiptWays = this.supportedReceiptWay.split(",");
            }
            if (this.receiptWays == null) {
                return false;
            }
            for (String way : this.receiptWays) {
                if (way.trim().equalsIgnoreCase("1")) {
                    return true;
                }
            }
            return false;
        }

        public static class PropertyInfo implements Serializable {
            public long propertyId;
            public String propertyText;
            public long valueId;
            public String valueText;
        }
    }

    /**
     * Groups logistics options under a single receiptWay code.
     */
    public static class LogisticsAndItemInfo implements Serializable {
        public LogisticsInfo orderLogistics;
        public int receiptWay;

        public static class LogisticsInfo implements Serializable {
            public LogisticsAddressinfo address;
            public List<LogisticsProviderInfo> logisticsProviders;
            public PickupTimeInfo pickupTime;

            /**
             * One carrier choice with its fee in the same long units as the other amounts.
             */
            public static class LogisticsProviderInfo implements Serializable {
                //是否可用
                public boolean available;
                public long fee;
                public long logisticsProviderId;
                public String logisticsProviderName;
                //是否选中
                public boolean selected;
            }

            /**
             * A pickup slot, with the date and display text as strings and time and week as ints.
             */
            public static class PickupTimeInfo implements Serializable {
                public String date;
                public String pickupTimeStr;
                public int time;
                public int week;
            }
        }
    }
}
