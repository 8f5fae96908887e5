/*
 * Answer body of the popup call: a list of popup models, each with its display texts, time window,
 * target page ids and the coupon rights it grants.
 */
package com.taobao.quatavio.business;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomePopupGetResponseData implements IMTOPDataObject {
    /**
     * The list may be null when the answer has no popups, so readers must check it before
     * iterating.
     */
    public List<Model> data;

    public static class Model {
        public String endTime;
        public int type;
        public String rid;
        public String startTime;
        public String title;
        public String subtitle;
        public String pic;
        public String receiveBeforeText;
        public String receiveAfterText;
        public String bus;
        public List<Integer> pageIds;
        public CouponRightsBean[] couponRights;

        /**
         * Builds a new list on each call, so callers may change it freely. It returns an empty
         * list when couponRights is null or empty, and skips null entries. For example, rights
         * with snapshotIds 5, null entry, 7 give [5, 7].
         */
        public List<Long> getSnapshotIds() {
            List<Long> snapshotIds = new ArrayList<>();
            if (couponRights == null || couponRights.length == 0) {
                return snapshotIds;
            }
            for (CouponRightsBean bean : couponRights) {
                if (bean != null) {
                    snapshotIds.add(bean.snapshotId);
                }
            }
            return snapshotIds;
        }
    }

    public static class CouponRightsBean {
        public long id;
        public long snapshotId;
        public long rightsId;
        public String title;
        public String discountBizTypeDesc; // 优惠券生效金额描述
        public String effectedDateStr; // 优惠券有效期描述
    }
}
