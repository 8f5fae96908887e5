/*
 * Callbacks for the parked-location lookup: one success or failure per request, with showProgress
 * and cancelProgress around it.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datamanager.ParkingLocationService;

public interface ParkingLocationView extends BaseView<ParkingLocationPresenter> {
    public void getParkedLocationSuccess(final ParkingLocationService.ParkingLocationResponseData parkingLocationResponseData);
    public void getParkedLocationFailed();

    public void showProgress();
    public void cancelProgress();
}
