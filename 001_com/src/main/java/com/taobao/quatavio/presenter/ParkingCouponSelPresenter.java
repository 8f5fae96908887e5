/*
 * Declares presenter calls for choosing parking coupons: loading a parking charge detail, loading
 * a user's parking detail, and checking coupons against a plate number and shop.
 */
package com.taobao.quatavio.presenter;

public interface ParkingCouponSelPresenter extends BasePresenter {
    void getParkingChargeDetail(Long mallId, String plateNo, byte from, boolean refresh, String sign, String plateNoShow, Long shopId, Boolean isCheck);

    void getUserParkDeatil(String plateNo, Long mallId,boolean toPay,String plateNoShow,long shopId,Long msgId,byte type);

    void checkParkingCoupons(long mallId, String plateNo, String voucherCode, long couponId, long shopId);

}
