/*
 * Holds one item's detail as public fields, plus helpers that turn raw fields into display values.
 * supportPickPost and supportSelfPost share the receiptWays cache. On first use it is built by
 * splitting the comma-separated receiptWay, and each method then looks for its own code. getTitle
 * swaps U+FFFC characters for spaces and stores the result back into title. getDiscountText and
 * getDiscountValue format discountPrice365 and discount365, and islimit365 tests requiredUserType.
 */
package com.taobao.quatavio.business.datatype;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class GetItemDetailResponseData implements Serializable {
    public static final int DEPOSIT_ONLY = 3;

    /**
     * Values taken by status, in the same order as the note on that field.
     */
    public static final int STATUS_DELETED = 3;
    public static final int STATUS_IN_STOCK = 2;
    public static final int STATUS_OUT_STOCK = 1;

    public String itemCode;
    public String subTitle;
    /**
     * 产品的状态： 1，下架，2，上架，3，删除
     */
    public int status;
    public boolean hasReturn;

    public Long maxDiscountPrice;

    public Long minDiscountPrice;


    /**
     * Value of requiredUserType that islimit365 checks for; ALL_USERS below is the other named
     * value of that field.
     */
    public static final int MEMBER_365_ONLY = 2;
    public TimeDeliverTip timeDeliverTip;
    public boolean applyForActivity;
    public boolean userReachCondition;
    public long minPromotionPrice;
    public List<String> pics;
    public int requiredUserType;

    public String discount365;
    public static final int ALL_USERS = 1;
    public boolean isTimeDelivery;
    public long maxPrice;
    public long mallId;
    public String activityImgUrl;
    /**
     * Filled lazily from receiptWay by the two support methods. Once non-null it is never rebuilt,
     * so a later change to receiptWay is not seen by them.
     */
    public String[] receiptWays;
    // #param list 领物流方式 0 未知 1 商家配送 2 自提 5 物流
    public String receiptWay;
    public long saleCount;
    public String mallName;
    public List<String> discountTags;
    public long catId;
    public List<String> channels;
    public long minPrice;
    public long creatorStoreId;
    public List<SKU> skus;
    public List<ServiceAssurance> commitments;
    public List<String> itemTags;
    public long id;
    public ItemActivityTag marketingActivity;
    public long maxPromotionPrice;
    public String title;
    public long stock;
    public String postTip;
    public long storeId;
    public boolean isDelivery;
    public boolean hasRights;
    public String storeAddress;
    public String storeName;
    public String storeManagerNick;
    public String storeLogo;
    public long storeItemCount;
    public long discountPrice365;
    public boolean activityApproved;
    public boolean eligibleForVipDiscount;
    public boolean zk365;
    public boolean userVip;
    public long userTotalLimit;

    /**
     * True when any receipt code equals 2 after trimming. For example, receiptWay " 1, 2" splits
     * to [" 1", " 2"] and matches on the second entry. A null or empty receiptWay with no cached
     * array gives false.
     */
    public boolean supportPickPost() {
        if (receiptWays == null) {
            if (TextUtils.isEmpty(receiptWay) == false) {
                receiptWays = receiptWay.split(",");
            }
        }
        if (receiptWays == null) {
            return false;
        }

        for (String str : receiptWays) {
            if (str.trim().equalsIgnoreCase("2")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same lookup as supportPickPost, but for code 1. For example, "2,5" gives false and "5, 1"
     * gives true.
     */
    public boolean supportSelfPost() {
        if (receiptWays == null) {
            if (TextUtils.isEmpty(receiptWay) == false) {
                receiptWays = receiptWay.split(",");
            }
        }
        if (receiptWays == null) {
            return false;
        }

        for (String str : receiptWays) {
            if (str.trim().equalsIgnoreCase("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces each U+FFFC character with a space and writes the result back into title, so the
     * field itself changes. A null or empty title is returned as is.
     */
    public String getTitle() {
        final char c = Character.toChars(0xFFFC)[0];
        if (!TextUtils.isEmpty(title))
            title = title.replace(c, " ".toCharArray()[0]);
        return title;
    }

    public String getDiscountText() {
        Log.i("hotpatch", "getDiscountText");
        // Amounts below 10 give an empty string. Otherwise the amount is divided by 100 and cut
        // down to one decimal, so 12345 gives 123.4 and "立省123.4元". From 1000000 upward it is also
        // divided by 10000, so 2500000 gives "立省2.5万元". The "0.#" pattern drops a trailing .0, so
        // 1000000 shows as "1万元".
        if (this.discountPrice365 >= 10) {
            DecimalFormat decimalFormat = new DecimalFormat("0.#");//格式化小数
            String s=discountPrice365 >= (10000*100)?
                    "立省" + decimalFormat.format(new BigDecimal(discountPrice365).divide(new BigDecimal(10000)).divide(new BigDecimal(100)).setScale(1, RoundingMode.DOWN).floatValue()) + "万元"
                    :"立省" + decimalFormat.format(new BigDecimal(discountPrice365).divide(new BigDecimal(100)).setScale(1, RoundingMode.DOWN).floatValue()) + "元";
            return s;
        }
        return "";
    }

    /**
     * Reads discount365 as a fraction and returns the percentage taken off. For example, "0.8"
     * gives 80 and then 100 - 80 = 20. An empty or unparsable value leaves the result at 0.
     */
    public int getDiscountValue(){
        int result = 0;
        if (!TextUtils.isEmpty(discount365)) {
            try {
                float val = Float.valueOf(discount365);
                result = 100 - ((int) (val * 100));
            } catch (Exception e) {

            }
        }
        return result;
    }

    public boolean islimit365() {
        return requiredUserType == MEMBER_365_ONLY;
    }
}
