/*
 * Pair of callbacks that bracket a data load; loadingEnd carries an error code.
 */
package com.autonavi.indoor2d.sdk.view;

public interface IndoorDataManagerCallBack {
	
	void loadingStart();
	void loadingEnd(int error);
}
