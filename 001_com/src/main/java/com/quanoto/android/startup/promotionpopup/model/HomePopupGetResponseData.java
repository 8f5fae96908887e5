/*
 * Response payload holding a list of popup models, each with times, texts, page ids, a type and an
 * array of coupon rights. getSnapshotIds turns a model's coupon rights into a flat list of
 * snapshot ids.
 */
package com.quanoto.android.startup.promotionpopup.model;

import java.util.ArrayList;
import java.util.List;

public class HomePopupGetResponseData {
    public List<Model> data;

    public static class Model{

        public String endTime;
        public String startTime;
        public String bus;
        public String pic;
        public String title;
        public String subtitle;
        public String rid;
        public List<Integer> pageIds;
        public int type;
        public CouponRightsBean[] couponRights;
        public String receiveBeforeText;
        public String receiveAfterText;  //领取后的文案

        /**
         * Always returns a new list, empty when couponRights is null or has no elements. Null
         * array entries are skipped, so rights {A(7), null, B(9)} give [7, 9].
         */
        public List<Long> getSnapshotIds(){
            ArrayList<Long> snapshotIds = new ArrayList<>();
            if (couponRights == null || couponRights.length == 0){
                return snapshotIds;
            }

            for (CouponRightsBean couponRight : couponRights) {
                if (couponRight != null){
                    // The primitive long is boxed here; a right with no snapshot set contributes
                    // 0.
                    snapshotIds.add(couponRight.snapshotId);
                }
            }

            return snapshotIds;
        }
    }


    public static class CouponRightsBean {
        public String discountBizTypeDesc;
        public long rightsId;
        public String title;
        public long snapshotId;
        public String effectedDateStr;
        public long id;

    }

}
