/*
 * Presents a user's bound parking vehicles. It loads the bound-car list and adds or unbinds a car
 * through the two parking services, then routes each asynchronous result back to the UI. The list
 * view is held only weakly, so every callback reads it again and drops the result if the view is
 * gone. The manage-car listener is held strongly. Each request shows progress before the call, and
 * each callback path dismisses it while the view is still present.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datamanager.ParkingGetBindedCarsService;
import com.taobao.quatavio.business.datamanager.ParkingManageCarService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.utils.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ParkingVehicleManagerPresenterImpl implements ParkingVehicleManagerPresenter {
    /**
     * Weak so that a pending network callback does not keep the screen alive; it is read through
     * get() at each use and never cached across callbacks.
     */
    private WeakReference<ParkingVehicleManagerView.BindedCarsInteface> mView;
    /**
     * Receives add/unbind outcomes; it is strongly held, and every call to it comes after
     * mView.get() has been found non-null (the network-error path only shows a toast).
     */
    private ParkingVehicleManagerView.ManageCarInterface manageCarInterface;


    private static final String TAG = ParkingVehicleManagerPresenterImpl.class.getSimpleName();

    public ParkingVehicleManagerPresenterImpl(ParkingVehicleManagerView.BindedCarsInteface view, ParkingVehicleManagerView.ManageCarInterface manageCarInterface) {
        mView = new WeakReference<>(view);
        // Registers this presenter with the view; get() returns the argument just wrapped, so this
        // needs a non-null view.
        mView.get().setPresenter(this);
        this.manageCarInterface = manageCarInterface;
    }

    @Override
    public void getBindedCars() {
        ParkingVehicleManagerView.BindedCarsInteface mTempview = this.mView.get();
        if (mTempview != null) {
            mTempview.showProgress();
            // The result arrives later in the callback, so the outer mTempview is not reused; the
            // view is looked up again because it may have been collected by then.
            ParkingGetBindedCarsService.getBindedCar(new CallBack(null) {
                @Override
                public void callBack(ResponseParameter response) {
                    ParkingVehicleManagerView.BindedCarsInteface mTempview = mView.get();
                    if (mTempview != null) {
                        mTempview.dismissProgress();
                        // Success needs a non-null return, non-null data, and data of the
                        // bound-car response type; anything else, such as data of another class,
                        // is reported through getBindedCarsFailed.
                        boolean isSuccess = (response.getMtopBaseReturn() != null && response.getMtopBaseReturn().getData() != null) && (response.getMtopBaseReturn().getData() instanceof ParkingGetBindedCarsService.ParkingGetBindedCarResponse);

                        if (isSuccess) {
                            List<ParkingGetBindedCarsService.BindedCarInfo> bindedCarInfoList = ((ParkingGetBindedCarsService.ParkingGetBindedCarResponse) response.getMtopBaseReturn().getData()).model;
                            // A successful response whose model list is null is still a failure;
                            // an empty list counts as success and is passed on as is.
                            if (bindedCarInfoList != null) {
                                mTempview.getBindedCarsSuccess(bindedCarInfoList);
                            } else {
                                mTempview.getBindedCarsFailed();
                            }
                        } else {
                            mTempview.getBindedCarsFailed();
                        }
                    }

                }

                @Override
                public void onNetWorkError(ResponseParameter response){
                    // After the base handling, a network error only dismisses progress; the view
                    // gets no failure callback here.
                    super.onNetWorkError(response);
                    ParkingVehicleManagerView.BindedCarsInteface mTempview = mView.get();
                    if (mTempview != null) {
                        mTempview.dismissProgress();
                    }
                }

                @Override
                public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopResponse) {
                    ParkingVehicleManagerView.BindedCarsInteface mTempview = mView.get();
                    if (mTempview != null) {
                        mTempview.dismissProgress();
                        mTempview.getBindedCarsFailed();
                    }
                }
            });
        }

    }

    @Override
    public void manageCar(final String carNo, final Byte operation) {
        final ParkingVehicleManagerView.BindedCarsInteface mTempview = this.mView.get();
        if (mTempview != null) {
            mTempview.showProgress();
            ParkingManageCarService.manageCar(carNo, operation, new CallBack(null) {
                @Override
                public void callBack(ResponseParameter response) {
                    ParkingVehicleManagerView.BindedCarsInteface mTempview = mView.get();
                    if (mTempview != null) {
                        mTempview.dismissProgress();
                        // Only a non-null return with a response code of exactly "200" counts as
                        // success; "201" or a null code goes to manageCarFailed instead.
                        boolean isSuccess = response != null && response.getMtopBaseReturn() != null && "200".equals(response.getCode());
                        if (isSuccess) {
                            // operation is unboxed from Byte to byte for the listener.
                            manageCarInterface.manageCarSuccess(carNo, operation);
                        } else {
                            // Passes the server message, or null when response is null, along with
                            // the operation and car number.
                            manageCarInterface.manageCarFailed(response != null ? response.getMsg() : null, operation, carNo);
                        }
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter response) {
                    ParkingVehicleManagerView.BindedCarsInteface mTempview = mView.get();
                    if (mTempview != null) {
                        mTempview.dismissProgress();
                    }
                    // As the toast texts show, 0x00 is the add operation and 0x01 the unbind
                    // operation; any other value shows no toast. The toast appears even when the
                    // view is gone.
                    if (operation.byteValue() == 0x00) {
                        ViewUtil.showToast("网络异常，添加失败");
                    } else if (operation.byteValue() == 0x01) {
                        ViewUtil.showToast("网络异常，解绑失败");
                    }
                }

                @Override
                public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopResponse) {
                    ParkingVehicleManagerView.BindedCarsInteface mTempview = mView.get();
                    // A null response is reported as a failure with no message.
                    if (mTempview != null) {
                        mTempview.dismissProgress();
                        manageCarInterface.manageCarFailed(response != null ? response.getMsg() : null, operation, carNo);
                    }
                }
            });
        }

    }
}
