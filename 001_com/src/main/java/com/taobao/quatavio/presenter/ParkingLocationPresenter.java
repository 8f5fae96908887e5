/*
 * Presenter contract for requesting a car's parked location by mallId and carNo.
 */
package com.taobao.quatavio.presenter;

public interface ParkingLocationPresenter extends BasePresenter{
    public void getParkedLocation(long mallId,String carNo);
}
