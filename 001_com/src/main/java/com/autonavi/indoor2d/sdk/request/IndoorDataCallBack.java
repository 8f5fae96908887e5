/*
 * Receives the outcome of a building data request: a parsed building, or a numeric code.
 */
package com.autonavi.indoor2d.sdk.request;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;

public interface IndoorDataCallBack {

	public void onFinishParseBuild(IndoorBuilding building);

	public void onRetErrorCode(int nCode);

}
