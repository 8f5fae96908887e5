/*
 * Item detail for a product page: prices, stock, store, delivery and member-discount data, plus
 * helpers that turn raw fields into display values. getDiscountText and getDiscountValue format
 * the member saving and the discount. supportSelfPost and supportPickPost share a receiptWays
 * cache that is filled lazily from receiptWay. getTitle and the two support methods write back
 * into fields, so reading the object can change it.
 */
package com.taobao.shoppingstreets.business.datatype;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import com.taobao.quatavio.business.datatype.TimeDeliverTip;
import com.taobao.quatavio.business.datatype.SKU;
import com.taobao.quatavio.business.datatype.ServiceAssurance;

public class GetItemDetailResponseData implements Serializable {

    public static final int ALL_USERS = 1;
    public static final int MEMBER_365_ONLY = 2;
    public static final int DEPOSIT_ONLY = 3;
    public static final int STATUS_OUT_STOCK = 1;
    public static final int STATUS_IN_STOCK = 2;
    public static final int STATUS_DELETED = 3;
    public static final byte SAVE_MONEY = 1;
    public static final byte SUPPORT_365 = 2;
    public static final byte NOT_SHOW_365 = 3;

    public long id;
    public String title;
    public String subTitle;
    public String itemCode;
    public List<String> pics;
    public long minPrice;
    public long maxPrice;
    public long minPromotionPrice;
    public long maxPromotionPrice;
    public long stock;
    public long saleCount;
    public int status;
    public long storeId;
    public String storeName;
    public String storeLogo;
    public String storeManagerNick;
    public String storeAddress;
    public long storeItemCount;
    public List<SKU> skus;
    public List<ServiceAssurance> commitments;
    public int requiredUserType;
    /** Whether the viewer is a member, who sees the member discount price. */
    public boolean userVip;
    // 逗号分隔的收货方式列表
    public String receiptWay;
    public String[] receiptWays;
    public boolean isDelivery;
    public boolean isTimeDelivery;
    public TimeDeliverTip timeDeliverTip;
    public String postTip;
    public String mallName;
    public long mallId;
    public List<String> tagIds;
    public List<String> channels;
    public String fullReduceText;
    public long catId;
    public Long minDiscountPrice;
    public Long maxDiscountPrice;
    public List<String> discountTags;
    public List<String> itemTags;
    public boolean userReachCondition;
    public boolean applyForActivity;
    public boolean activityApproved;
    public ItemActivityTag marketingActivity;
    public String activityImgUrl;
    //365会员专享的折扣
    public String discount365;
    //是否365折扣
    public boolean zk365;
    //365会员专享的折扣的优惠价格
    public long discountPrice365;
    public boolean eligibleForVipDiscount;
    //商品该等级下用户可购买的限量
    public long userTotalLimit;
    //商品是否有赠品
    public boolean hasRights;
    //商品是否有退货权益
    public boolean hasReturn;
    //365会员折扣显示类型
    public byte discount365DisplayType;

    public long creatorStoreId;  //商品发布者店铺id

    /**
     * Replaces each character at code point 0xfffc with a space and stores the result back into
     * title, so later direct reads of the field see the replaced text. A null or empty title is
     * returned as is.
     */
    public String getTitle() {
        char private_use = Character.toChars(0xfffc)[0];
        if (!TextUtils.isEmpty(title))
            title = title.replace(private_use, ' ');
        return title;
    }

    /**
     * True only when tagIds holds the exact string "102"; a null list gives false.
     */
    public boolean isPackageItem() {
        return tagIds != null && tagIds.contains("102");
    }

    /**
     * Reads discountPrice365 as hundredths of a yuan and truncates to one decimal, dropping a
     * trailing zero. Example: 1234 becomes 12.34, cut to 12.3, giving "立省12.3元". From 1,000,000 up
     * it switches to 万元, so 1234567 becomes 1.234567 and gives "立省1.2万元". Values below 10 give an
     * empty string.
     */
    public String getDiscountText(){
        Log.i("hotpatch","getDiscountText");
        if(discountPrice365 >= 10){
            String result = "立省";
            DecimalFormat decimalFormat = new DecimalFormat("0.#");
            if(discountPrice365 < 1000000){
                BigDecimal money = new BigDecimal(discountPrice365);
                float realMoney = money.divide(new BigDecimal(100)).setScale(1, RoundingMode.DOWN).floatValue();
                String moneyText = decimalFormat.format(realMoney);
                result = result + moneyText + "元";
            }else {
                BigDecimal money = new BigDecimal(discountPrice365);
                float realMoney = money.divide(new BigDecimal(10000)).divide(new BigDecimal(100)).setScale(1, RoundingMode.DOWN)
                        .floatValue();
                String moneyText = decimalFormat.format(realMoney);
                result = result + moneyText + "万元";
            }
            return result;
        }else{
            return "";
        }
    }

    public int getDiscountValue(){
        if(!TextUtils.isEmpty(discount365)){
            try {
                // Turns a fraction into a percent off: "0.8" times 100 is 80, so the result is 100
                // minus 80, which is 20. A null, empty or unparsable string gives 0.
                return 100 - (int)(Float.valueOf(discount365)*100);
            }catch (Exception e) {
                return 0;
            }
        }else{
            return 0;
        }
    }

    public boolean islimit365() {
        // 2 is the same value as MEMBER_365_ONLY.
        return requiredUserType == 2;
    }

    /**
     * Splits receiptWay on commas only while receiptWays is still null, then reuses that array, so
     * later changes to receiptWay are not seen. Entries are trimmed before matching, so "2, 1"
     * matches "1".
     */
    public boolean supportSelfPost() {
        if (receiptWays == null && !TextUtils.isEmpty(receiptWay)) {
            receiptWays = receiptWay.split(",");
        }
        if (receiptWays != null) {
            for (String way : receiptWays) {
                if (way.trim().equalsIgnoreCase("1"))
                    return true;
            }
        }
        return false;
    }

    /**
     * Uses the same cached split as supportSelfPost but looks for the entry "2". With no
     * receiptWays and an empty receiptWay, it returns false.
     */
    public boolean supportPickPost() {
        if (receiptWays == null && !TextUtils.isEmpty(receiptWay)) {
            receiptWays = receiptWay.split(",");
        }
        if (receiptWays != null) {
            for (String way : receiptWays) {
                if (way.trim().equalsIgnoreCase("2"))
                    return true;
            }
        }
        return false;
    }
}
