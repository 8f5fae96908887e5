/*
 * Handles a pause click in a fixed order: access$22300 on the bridge, then a "pause" message
 * through dispatchMessage with zero arguments, then handlePauseClick, and last the click report to
 * SensorsDataAutoTrackHelper.
 */
package com.uc.media;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

final class PauseClickListener implements View.OnClickListener {
    final MediaControllerBridge bridge;

    PauseClickListener(MediaControllerBridge mediaControllerBridge) {
        this.bridge = mediaControllerBridge;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MediaControllerBridge.access$22300(this.bridge);
        this.bridge.dispatchMessage("pause", 0, 0, null);
        MediaControllerBridge.handlePauseClick(this.bridge);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
