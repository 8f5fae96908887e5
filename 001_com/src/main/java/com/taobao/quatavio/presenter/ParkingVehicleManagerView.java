/*
 * Declares the two view callbacks that the parking-vehicle presenter drives: one loads the
 * bound-car list with progress display, and one receives add/unbind results. Both extend BaseView
 * typed to ParkingVehicleManagerPresenter.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datamanager.ParkingGetBindedCarsService;

import java.util.List;

public interface ParkingVehicleManagerView {
    interface BindedCarsInteface extends BaseView<ParkingVehicleManagerPresenter>{
        void getBindedCarsSuccess(List<ParkingGetBindedCarsService.BindedCarInfo> bindedCarInfoList);

        void  getBindedCarsFailed();

        void  showProgress();

        void  dismissProgress();

        ParkingVehicleManagerPresenter getPresenter();


    }

    interface ManageCarInterface extends BaseView<ParkingVehicleManagerPresenter> {
        void manageCarSuccess(String carNo,byte operation);

        void manageCarFailed(String code,byte operation,String carNo);
    }
}
