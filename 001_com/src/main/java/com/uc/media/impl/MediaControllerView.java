package com.uc.media.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The player's control layer: play state, full screen, mute, a lock that hides the other controls,
 * and the seek bar's {@link ControlPanel}. Its actions go to {@link #host} (the controller bridge).
 */
final class MediaControllerView extends FrameLayout {
    final Context context;
    /** The bridge the controls' messages go to. */
    final Object host;
    final ImageView lockButton;
    final ControlPanel controlPanel;
    /** 1 while playing. */
    int playState;
    boolean fullScreen;
    boolean locked;
    boolean muted;
    /** Milliseconds; 0 or less when unknown. */
    int duration;
    /** Set while the user drags the seek bar. */
    boolean seeking;

    MediaControllerView(Context context, Object host) {
        super(context);
        this.context = context;
        this.host = host;
        this.lockButton = new ImageView(context);
        addView(lockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        this.controlPanel = new ControlPanel(this);
        addView(controlPanel.progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    /** Locked: only the lock button stays shown. */
    static void onLocked(MediaControllerView view) {
        view.controlPanel.progressBar.setVisibility(View.GONE);
    }

    static void onUnlocked(MediaControllerView view) {
        view.controlPanel.progressBar.setVisibility(View.VISIBLE);
    }

    /** The user let go of the seek bar. */
    static void onSeekStopped(MediaControllerView view) {
        view.seeking = false;
    }
}
