/*
 * Callbacks that ParkingChargeDetailPresenterImpl drives from its network and payment results.
 * Most requests end in one success or one failure method, and the payment flow can also end in
 * Pay4ParkingCanceled. showProgress and dismissProgress surround the charge-detail, payment and
 * car-management requests.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datamanager.ParkingGetParkingChargeDetailService;
import com.taobao.quatavio.business.datamanager.ParkingLocationService;
import com.taobao.quatavio.business.datamanager.ParkingSubmitQRCodeService;

public interface ParkingChargeDetailView extends BaseView<ParkingChargeDetailPresenter>{
    public void getParkingChargeDetailSuccess(final ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData parkingGetParkingChargeDetailResponseData);
    public void getParkingChargeDetailFailed();
    public void getParkedLocationSuccess(final ParkingLocationService.ParkingLocationResponseData parkingLocationResponseData);
    public void getParkedLocationFailed();
    public void Pay4ParkingCanceled();
    public void pay4ParkingSuccess(long orderId);
    /**
     * Gets a null code and message when the failure comes from the payment broadcast rather than
     * from a server reply.
     */
    public void pay4ParkingFailed(String errorCode,String msg);
    public void manageCarSuccess(String carNo);
    public void manageCarFailed(String msg,String carNo);
    public void showProgress();
    public void dismissProgress();
    public void submitQRcodeSuccess(final ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponseData parkingSubmitQRCodeResponseData);
    public void submitQRcodeFailed(final String errorMsg,final String errorCode,final String content);
}
