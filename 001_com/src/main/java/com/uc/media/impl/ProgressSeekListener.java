/*
 * Turns seek bar movement into a playback time and seeks when the touch ends. Each change scales
 * the bar value by the view's duration over 1000 and updates the bar and time label; the last time
 * goes out as "seekTo".
 */
package com.uc.media.impl;

import android.widget.SeekBar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.uc.media.MediaControllerBridge;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    private int progress;
    final ControlPanel controller;

    ProgressSeekListener(ControlPanel controlPanel) {
        this.controller = controlPanel;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int barProgress, boolean fromUser) {
        // With duration 0 or less nothing changes, and a release seeks to the last computed time,
        // or 0 if there is none.
        if (this.controller.controllerView.duration > 0) {
            // Multiplying in long keeps duration times bar value from overflowing int: duration
            // 200000 ms at bar 250 gives 50000 ms.
            this.progress = (int) ((this.controller.controllerView.duration * 1L * barProgress) / 1000L);
            this.controller.progressBar.setProgress(barProgress);
            this.controller.updateTime(this.progress);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        ((MediaControllerBridge) this.controller.controllerView.host).dispatchMessage("seekTo", this.progress, 0, null);
        MediaControllerView.onSeekStopped(this.controller.controllerView);
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }
}
