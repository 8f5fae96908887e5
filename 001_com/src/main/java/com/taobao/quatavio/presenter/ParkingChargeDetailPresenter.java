/*
 * Declares parking actions: submitting a QR code, loading charge details, paying, managing a car
 * by order id, and finding where a car is parked.
 */
package com.taobao.quatavio.presenter;

public interface ParkingChargeDetailPresenter {
    void submitQRcode(String code, long parkingId);
    void getParkingChargeDetail(Long parkingId,String plateNo,byte type,boolean isFresh,String fullPlate,String couponId,Long outId);
    void pay4Parking(String plateNo,String payToken,boolean isParent,boolean isUnProtect,String orderId,String sign,long parkingId);
    void manageCar(String orderId,Byte usewhich);
    void getParkedLocation(long parkingId,String carNo);
}
