/*
 * Checks parking coupons for a mall. checkparkingcoupons packs the mall id, instanceIds,
 * opInstanceId, the total fee and the member discount fee into a request and sends it under the
 * check-parking-coupons API. The reply model returns a message and a list of ParkingCouponInfo.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.ParkingCouponInfo;

import java.io.Serializable;
import java.util.List;

public class ParkingCheckCouponsService {
    /**
     * All the numeric arguments are primitive longs, so none can be null. instanceIds and
     * opInstanceId are Strings passed through as given, with no splitting or checks here.
     */
    public static void checkparkingcoupons(long mallId, String instanceIds, String opInstanceId, long totalFee, long memberDiscountFee, CallBack callBack){

        ParkingCheckParkingCouponsRequest request = new ParkingCheckParkingCouponsRequest(mallId, instanceIds, opInstanceId, totalFee, memberDiscountFee);
        QueryUtils.doQuery(Api.mtop_taobao_taojie_parking_checkparkingcoupons, request, callBack, ParkingCheckParkingCouponsResponse.class);
    }

    static public class ParkingCheckParkingCouponsRequest extends RequestParameter {
        public long mallId;
        public String instanceIds;
        public String opInstanceId;
        public long totalFee;
        public long memberDiscountFee;

        public ParkingCheckParkingCouponsRequest(long mallId, String instanceIds, String opInstanceId, long totalFee, long memberDiscountFee){
            this.mallId = mallId;
            this.instanceIds = instanceIds;
            this.opInstanceId = opInstanceId;
            this.totalFee = totalFee;
            this.memberDiscountFee = memberDiscountFee;
        }

    }

    public static class ParkingCheckParkingCouponsResponse implements Serializable {
        /**
         * The coupon list sits one level down, so callers reach it as model.coupons.
         */
        public ParkingCheckParkingCouponsResponseData model;

    }

    public static class ParkingCheckParkingCouponsResponseData implements Serializable{
        public String message;
        public List<ParkingCouponInfo> coupons;
    }
}
