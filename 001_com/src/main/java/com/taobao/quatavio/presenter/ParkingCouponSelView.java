/*
 * View contract for the coupon selection screen. The presenter calls the progress pair around its
 * charge and park-detail requests, and reports coupon checks and coupon list loads through
 * matching success and failure methods that carry the reply's message.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datamanager.ParkingCheckCouponsService;
import com.taobao.shoppingstreets.business.datatype.ParkingCouponInfo;

import java.util.List;

public interface ParkingCouponSelView extends BaseView<ParkingCouponSelPresenter> {

    void dismissProgress();

    void showProgress();

    void checkCouponsSuccess(ParkingCheckCouponsService.ParkingCheckParkingCouponsResponseData result);

    void checkCouponsFailed(String failMessage);

    void getParkingCouponsSuccess(List<ParkingCouponInfo> allCoupons);

    void getParkingCouponsFailed(String failMessage);
}
