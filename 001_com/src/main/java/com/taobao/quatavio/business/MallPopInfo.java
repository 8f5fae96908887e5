/*
 * Holds a mall promotion's discount entries and lazily derives a display type and description from
 * them for IPopPromotionInfo. One parse fills both cached strings. The nested enum maps numeric
 * discount codes to labels.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.presenter.IPopPromotionInfo;
import com.quanoto.android.runtime.utils.CListUtil;
import com.taobao.quatavio.utils.SUtil;

import java.io.Serializable;
import java.util.List;

public class MallPopInfo implements IPopPromotionInfo, Serializable {

    public List<DiscountInfo> discountInfoList;
    public String endTime;

    public String startTime;

    private String strType=null;
    private String strDesc=null;

    /**
     * Parses on the first call only. getDesc parses in the same way.
     */
    public String getType() {
        if (null == strType){
            parsePromotionInfo();
        }
        return strType;
    }

    public String getDesc() {
        if (null == strDesc){
            parsePromotionInfo();
        }
        return strDesc;
    }

    /**
     * The type ends up as the last entry's trimmed typeDesc, and the description joins non-empty
     * combinedContent values with a full-width semicolon. Example: entries with "A", an empty
     * value and "B" give "A；B". A null or empty list yields empty strings, which are non-null, so
     * later getters do not parse again.
     */
    private void parsePromotionInfo(){
        String type=null;
        String desc=null;

        if (!CListUtil.isEmpty(discountInfoList)){

            for (DiscountInfo discountInfo : discountInfoList){

                type=SUtil.trimToEmpty(discountInfo.typeDesc);

                if (!SUtil.isEmpty(discountInfo.combinedContent)){
                    if (SUtil.isEmpty(desc)){
                        desc=discountInfo.combinedContent;
                    }else{
                        desc=desc+"；"+discountInfo.combinedContent;
                    }
                }

            }
        }

        strDesc=SUtil.trimToEmpty(desc);
        strType=SUtil.trimToEmpty(type);

    }

    /**
     * 促销类型枚举
     */
    public static enum DiscountType{

        /**
         * Each constant carries a numeric code, a name, a display name and a show flag;
         * DISCOUNT_RANGE displays the same label as DISCOUNT.
         */
        MANJIAN(1, "满减", "满减", true),//满减
        MANSONG(2, "满送", "满送", true),//满送
        NEW_PRODUCT(3, "新品", "新品", false),//新品
        DISCOUNT(4, "折扣", "折扣", true),//折扣
        DISCOUNT_RANGE(5, "折扣区间", "折扣", true);//折扣区间

        private final int type;
        private final String name;
        private final String showName;
        private final boolean isShow;

        private DiscountType(int type, String name, String showName, boolean isShow) {
            this.type = type;
            this.name = name;
            this.showName = showName;
            this.isShow = isShow;
        }

        public String getShowName(){
            return showName;
        }

        /**
         * Linear scan over the constants that returns null for a code with no constant, such as 0
         * or 6.
         */
        public static DiscountType getDiscountType(int type) {
            DiscountType[] discountTypes = DiscountType.values();
            for (DiscountType discountType : discountTypes) {
                if (type == discountType.type) {
                    return discountType;
                }
            }
            return null;
        }

    }

    public static class DiscountInfo implements Serializable{

        public String content;

        public String typeDesc;

        public Integer type;

        public Long id;

        public String combinedContent;

        public String scopeDesc;

        public String extContent;

        public String threshold;// 门槛
    }

}
