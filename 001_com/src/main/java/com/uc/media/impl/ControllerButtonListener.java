/*
 * Routes clicks on the media controller's buttons by view id: one toggles play and pause, one
 * exits full screen, one toggles full screen, and one toggles the lock. The first three only send
 * messages to the host, cast to MediaControllerBridge, picking the message by the controller's
 * playState and fullScreen. The lock click flips locked on the controller, sets the button's icon
 * and calls onLocked or onUnlocked. Every click, matched or not, is reported to
 * SensorsDataAutoTrackHelper.
 */
package com.uc.media.impl;

import android.view.View;

import com.alibaba.ariver.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.uc.media.MediaControllerBridge;

final class ControllerButtonListener implements View.OnClickListener {
    final MediaControllerView controller;

    ControllerButtonListener(MediaControllerView mediaControllerView) {
        this.controller = mediaControllerView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.animator.linear_indeterminate_line1_head_interpolator) {
            // playState 1 sends "pause"; any other value sends "start".
            if (this.controller.playState == 1) {
                ((MediaControllerBridge) this.controller.host).dispatchMessage("pause", 0, 0, null);
            } else {
                ((MediaControllerBridge) this.controller.host).dispatchMessage("start", 0, 0, null);
            }
        } else if (id == com.mobile.auth.R.animator.fragment_fade_enter) {
            ((MediaControllerBridge) this.controller.host).dispatchMessage("exitFullScreen", 0, 0, null);
        } else if (id == com.mobile.auth.R.animator.design_fab_show_motion_spec) {
            if (this.controller.fullScreen) {
                ((MediaControllerBridge) this.controller.host).dispatchMessage("exitFullScreen", 0, 0, null);
            } else {
                ((MediaControllerBridge) this.controller.host).dispatchMessage("enterFullScreen", 0, 0, null);
            }
        } else if (id == com.android.update.R.animator.msg_layer_bk_scale) {
            MediaControllerView mediaControllerView = this.controller;
            mediaControllerView.locked = !mediaControllerView.locked;
            // The branch reads locked after the flip, so the icon and the callback match the new
            // state.
            if (this.controller.locked) {
                this.controller.lockButton.setImageBitmap(IconLoader.load(this.controller.context, "lk"));
                MediaControllerView.onLocked(this.controller);
            } else {
                this.controller.lockButton.setImageBitmap(IconLoader.load(this.controller.context, "ulk"));
                MediaControllerView.onUnlocked(this.controller);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
