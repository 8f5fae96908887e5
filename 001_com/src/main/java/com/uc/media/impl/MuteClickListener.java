/*
 * Flips the controller's muted flag on each click, then sends "setMuted" to the host with 1 for
 * muted or 0 for unmuted, so the message carries the new value; the click is then reported for
 * tracking.
 */
package com.uc.media.impl;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.uc.media.MediaControllerBridge;

final class MuteClickListener implements View.OnClickListener {
    final MediaControllerView controller;

    MuteClickListener(MediaControllerView mediaControllerView) {
        this.controller = mediaControllerView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.controller.muted = !this.controller.muted;
        ((MediaControllerBridge) this.controller.host).dispatchMessage("setMuted", this.controller.muted ? 1 : 0, 0, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
