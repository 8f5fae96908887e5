/*
 * Sends the getUserParkDeatil Mtop request for a plate in a mall and store, and declares the reply
 * shape, which carries only the coupon list allCoupons. getUserParkDeatil builds one
 * ParkingGetUserParkDeatilRequest and passes it to QueryUtils.doQuery with
 * ParkingGetUserParkDeatilResponse as the return type. The result arrives only through the
 * CallBack.
 */
package com.taobao.quatavio.business.datamanager;

import android.text.TextUtils;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.ParkingCouponInfo;

import java.io.Serializable;
import java.util.List;

public class ParkingGetUserParkDeatilService {

    /**
     * 获取用户停车详情
     *
     * @param inputPlate             车牌号
     * @param mallId                 集团id
     * @param memberChecked          用于记录VIP选中的状态（true-选中，false-不选中）
     * @param checkedInstances       享用过的会员优惠选项
     * @param totalFee               目前未支付的费用
     * @param storeId                storeId
     * @param discountStrategy       优惠策略
     * @param queryParkingChargeCall 回调
     */
    public static void getUserParkDeatil(String inputPlate, Long mallId, boolean memberChecked, String checkedInstances, long totalFee, Long storeId, byte discountStrategy, CallBack queryParkingChargeCall) {

        ParkingGetUserParkDeatilRequest request = new ParkingGetUserParkDeatilRequest(inputPlate, mallId, memberChecked, checkedInstances, totalFee, storeId, discountStrategy);
        QueryUtils.doQuery(Api.mtop_taobao_taojie_parking_getUserParkDeatil, request, queryParkingChargeCall, ParkingGetUserParkDeatilResponse.class);
    }


    /**
     * Compared with the charge-detail request, this one carries storeId instead of memberId. Its
     * totalFee is a primitive long, so it cannot be null and always holds a number.
     */
    public static class ParkingGetUserParkDeatilRequest extends RequestParameter {

        public ParkingGetUserParkDeatilRequest(String inputPlate, Long mallId, boolean memberChecked, String checkedInstances, long totalFee, Long storeId, byte discountStrategy) {
            this.mallId = mallId;
            // A null or empty plate leaves carNo null; any other plate is upper-cased, e.g. "zj88"
            // becomes "ZJ88".
            if (!TextUtils.isEmpty(inputPlate)) {
                this.carNo = inputPlate.toUpperCase();
            }
            this.discountStrategy = discountStrategy;
            this.memberChecked = memberChecked;
            this.storeId = storeId;
            // checkedInstances is stored as vouchers.
            this.vouchers = checkedInstances;
            this.totalFee = totalFee;
        }

        public Long mallId;
        public String carNo;
        public byte discountStrategy;
        public boolean memberChecked;
        public Long storeId;
        public String vouchers;
        public long totalFee;
    }

    public static class ParkingGetUserParkDeatilResponse implements Serializable {

        public ParkingGetUserParkDeatilResponseData model;
    }

    public static class ParkingGetUserParkDeatilResponseData implements Serializable {

        public List<ParkingCouponInfo> allCoupons;

    }
}
