/*
 * Callbacks for zoom-state changes, single taps, touch release, finished floor switches and
 * surface creation.
 */
package com.autonavi.indoor2d.sdk.view;

import android.view.MotionEvent;

public interface IndoorCallBack {

	void onChangedZoomState(float zoomState);

	void onSingleClickTap(MotionEvent event);

	void onActionUpEvent(MotionEvent event);

	void switchFloorEnd(int floorNo);
	
	void onSurfaceCreated();
}
