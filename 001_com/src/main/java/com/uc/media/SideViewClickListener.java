/*
 * Toggles the side view on each click, choosing the branch by whether the bridge already has a
 * sideViewLayout. With one, it sets sideViewClosed and calls access$22500; without one, it calls
 * access$22600, access$22700 and refreshSideView. Either way access$23900 gets nativeHandle, -86,
 * and 0 for the closing branch or 1 for the opening one. The bridge listener then gets
 * "onClickSideView" with the same 0 or 1.
 */
package com.uc.media;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

final class SideViewClickListener implements View.OnClickListener {
    final MediaControllerBridge bridge;

    SideViewClickListener(MediaControllerBridge mediaControllerBridge) {
        this.bridge = mediaControllerBridge;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean opened = false;
        if (this.bridge.sideViewLayout != null) {
            this.bridge.sideViewClosed = true;
            MediaControllerBridge.access$22500(this.bridge);
            // Skipped when nativeHandle is 0; the listener message below is sent regardless.
            if (this.bridge.nativeHandle != 0) {
                MediaControllerBridge mediaControllerBridge = this.bridge;
                MediaControllerBridge.access$23900(mediaControllerBridge, mediaControllerBridge.nativeHandle, -86, 0);
            }
        } else {
            MediaControllerBridge.access$22600(this.bridge);
            MediaControllerBridge.access$22700(this.bridge);
            this.bridge.refreshSideView();
            if (this.bridge.nativeHandle != 0) {
                MediaControllerBridge mediaControllerBridge2 = this.bridge;
                MediaControllerBridge.access$23900(mediaControllerBridge2, mediaControllerBridge2.nativeHandle, -86, 1);
            }
            opened = true;
        }
        this.bridge.listener.onMessage("onClickSideView", opened ? 1L : 0L, 0L, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
