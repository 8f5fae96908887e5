/*
 * Response of a store promotion query, with coupons and activities held as lists of one shared
 * entity type. Entities compare by promotion ID and type alone, so two entries with the same ID
 * and type are treated as one in sets or on lookup, even if their titles or prices differ.
 */
package com.taobao.quatavio.business.datatype;

import java.util.List;

public class StorePromotionResult {
    public boolean success;

    //优惠券list 返回参数
    public List<Entity> coupons;
    //优惠活动list 返回参数
    public List<Entity> activities;
    /**
     * Starts as true unless the parsed response sets it otherwise.
     */
    public boolean isNewVerTrade = true;
    //实体对象
    public static final class Entity{
        /**
         * Values expected in promotionType; an entity with the same promotionId but a different
         * type is not equal to one of these.
         */
        public static final int COUPON_TYPE = 0;
        public static final int ACTIVITY_TYPE = 1;

        public String discountPrice;
        public String logo;
        public String originPrice;
        public String promotionId;
        public int promotionType;
        public String title;
        public String validateDate;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Entity)) return false;

            Entity entity = (Entity) o;

            if (promotionType != entity.promotionType) return false;
            return promotionId.equals(entity.promotionId);

        }

        @Override
        public int hashCode() {
            // Same two fields as equals, so equal entities share a hash: for ID "7" and type 1 it
            // is 31 * "7".hashCode() + 1.
            int result = promotionId.hashCode();
            result = 31 * result + promotionType;
            return result;
        }
    }
}
