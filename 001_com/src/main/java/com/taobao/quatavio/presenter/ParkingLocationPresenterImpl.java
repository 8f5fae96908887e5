/*
 * Fetches where a car is parked and reports the outcome to a ParkingLocationView that is held
 * weakly. getParkedLocation shows progress and calls ParkingLocationService. Each callback handler
 * cancels progress before reporting success or failure. Nothing is sent if the view is already
 * gone.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datamanager.ParkingLocationService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.util.ErrorConstant;

public class ParkingLocationPresenterImpl implements ParkingLocationPresenter {
    private WeakReference<ParkingLocationView> mView;
    private static String TAG = ParkingLocationPresenterImpl.class.getSimpleName();

    /**
     * The view must be non-null here, since setPresenter is called through the reference that was
     * just created.
     */
    public ParkingLocationPresenterImpl(ParkingLocationView view) {
        this.mView = new WeakReference<ParkingLocationView>(view);
        this.mView.get().setPresenter(this);
    }

    /**
     * A reply succeeds only with a ParkingLocationResponse payload whose model is non-null, and
     * anything else calls getParkedLocationFailed. Each handler cancels progress before it reports
     * the outcome.
     */
    @Override
    public void getParkedLocation(final long mallId,final String carNo) {
        if (mView.get() == null) {
            return;
        }

        mView.get().showProgress();

        ParkingLocationService.getParkedLocation(mallId, carNo, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                if(mView.get() == null) {
                    return;
                }
                mView.get().cancelProgress();
                boolean result = responseParameter != null && responseParameter.getMtopBaseReturn() != null
                        && responseParameter.getMtopBaseReturn().getData() != null && responseParameter.getMtopBaseReturn().getData() instanceof ParkingLocationService.ParkingLocationResponse;
                ParkingLocationService.ParkingLocationResponse parkingGetLocationResponse = null;
                if (result) {
                    parkingGetLocationResponse = (ParkingLocationService.ParkingLocationResponse) responseParameter.getMtopBaseReturn().getData();
                    result = parkingGetLocationResponse.model != null;
                }
                if(result) {
                    mView.get().getParkedLocationSuccess(parkingGetLocationResponse.model);
                } else  {
                    mView.get().getParkedLocationFailed();
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                if(mView.get() != null) {
                    mView.get().cancelProgress();
                    mView.get().getParkedLocationFailed();
                }
            }

            // Codes that ErrorConstant.isNetworkError rejects become a location failure on the
            // view. Real network errors are passed to the base CallBack instead, after progress is
            // cancelled.
            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                if(mView.get() != null) {
                    mView.get().cancelProgress();
                    if (!ErrorConstant.isNetworkError(responseParameter.getCode())) {
                        mView.get().getParkedLocationFailed();
                    }else {
                        super.onNetWorkError(responseParameter);
                    }
                }
            }
        });
    }
}
