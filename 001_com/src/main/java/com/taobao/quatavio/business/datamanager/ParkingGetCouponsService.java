/*
 * Fetches parking coupons for a mall and fee. getParkingCoupons packs the mall id, total fee and
 * checkedInstance into a request and sends it under the get-parking-coupons API. Unlike
 * ParkingCheckCouponsService, whose list sits under model.coupons, this reply holds the
 * ParkingCouponInfo list directly in model.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.ParkingCouponInfo;

import java.io.Serializable;
import java.util.List;

public class ParkingGetCouponsService {

    /**
     * checkedInstance is a String passed through unchanged, while mallId and totalFee are
     * primitive longs and cannot be null.
     */
    public static void getParkingCoupons(long mallId, long totalFee, String checkedInstance, CallBack callBack){

        ParkingGetParkingCouponsRequest request = new ParkingGetParkingCouponsRequest(mallId, totalFee, checkedInstance);
        QueryUtils.doQuery(Api.mtop_taobao_taojie_parking_getParkingCoupons, request, callBack, ParkingGetParkingCouponsResponse.class);
    }

    static public class ParkingGetParkingCouponsRequest extends RequestParameter {
        public long mallId;
        public long totalFee;
        public String checkedInstance;

        public ParkingGetParkingCouponsRequest(long mallId, long totalFee, String checkedInstance){
            this.mallId = mallId;
            this.totalFee = totalFee;
            this.checkedInstance = checkedInstance;
        }

    }

    public static class ParkingGetParkingCouponsResponse implements Serializable {
        public List<ParkingCouponInfo> model;
    }
}
