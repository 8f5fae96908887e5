package com.uc.media.impl;

import android.widget.SeekBar;

import com.uc.media.util.TextUtil;

/** The seek bar (0 to 1000) of a {@link MediaControllerView} and the time it shows. */
final class ControlPanel {
    final MediaControllerView controllerView;
    final SeekBar progressBar;
    /** "position / duration", as last shown. */
    String timeText = "";

    ControlPanel(MediaControllerView controllerView) {
        this.controllerView = controllerView;
        this.progressBar = new SeekBar(controllerView.context);
        this.progressBar.setMax(1000);
        this.progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    /** Shows {@code positionMillis} against the duration. */
    void updateTime(int positionMillis) {
        timeText = TextUtil.formatTime(positionMillis) + " / " + TextUtil.formatTime(controllerView.duration);
        progressBar.setContentDescription(timeText);
    }
}
