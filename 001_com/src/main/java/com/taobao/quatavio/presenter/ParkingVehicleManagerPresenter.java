/*
 * Presenter contract for listing bound cars and changing one car by its number.
 */
package com.taobao.quatavio.presenter;

public interface ParkingVehicleManagerPresenter extends BasePresenter {

    public void getBindedCars();
    public void manageCar(String carNo,Byte condition);
}
