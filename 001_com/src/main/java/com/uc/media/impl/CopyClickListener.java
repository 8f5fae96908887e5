/*
 * Click handler that calls ClipboardHelper.copy with the controller's context and then reports the
 * click; the clicked view is used only for the tracking call.
 */
package com.uc.media.impl;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.uc.media.util.ClipboardHelper;

final class CopyClickListener implements View.OnClickListener {
    final MediaControllerView controller;

    CopyClickListener(MediaControllerView mediaControllerView) {
        this.controller = mediaControllerView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ClipboardHelper.copy(this.controller.context);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
