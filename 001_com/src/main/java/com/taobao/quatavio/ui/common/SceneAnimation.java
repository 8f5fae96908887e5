package com.taobao.quatavio.ui.common;

import android.widget.ImageView;

/**
 * A frame animation on an ImageView: shows the drawables in turn, one every frameMillis, looping
 * from start() until stop().
 */
public class SceneAnimation {

    private final ImageView view;
    private final int[] frames;
    private final int frameMillis;
    private int index = 0;
    private boolean running = false;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            view.setImageResource(frames[index]);
            index = (index + 1) % frames.length;
            view.postDelayed(this, frameMillis);
        }
    };

    public SceneAnimation(ImageView view, int[] frames, int frameMillis) {
        this.view = view;
        this.frames = frames;
        this.frameMillis = frameMillis;
    }

    /** Starts from the first frame; does nothing while already running or without frames. */
    public void start() {
        if (running || view == null || frames == null || frames.length == 0) {
            return;
        }
        running = true;
        index = 0;
        view.post(next);
    }

    public void stop() {
        running = false;
        if (view != null) {
            view.removeCallbacks(next);
        }
    }

    public boolean isRunning() {
        return running;
    }
}
