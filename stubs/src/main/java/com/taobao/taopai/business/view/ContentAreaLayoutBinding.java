/* Stand-in for the video SDK's view helpers (com.taobao.taopai.business.view): places the video's content area in the viewfinder and tells listeners its insets. See README. */
package com.taobao.taopai.business.view;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out where the video (at the width of the viewfinder, in its aspect ratio) lies in the
 * viewfinder view and tells the listeners the insets around it: centred for
 * {@link Gravity#CENTER}, otherwise below a top padding.
 */
public class ContentAreaLayoutBinding {

    /** Told of the insets (in pixels) around the content area inside the view. */
    public interface OnInsetChangeListener {
        void onInsetChange(View view, int left, int top, int right, int bottom);
    }

    private final View view;
    private final List<OnInsetChangeListener> listeners = new ArrayList<>();
    private int gravity = Gravity.FILL;

    public ContentAreaLayoutBinding(View view) {
        this.view = view;
    }

    public void addOnInsetChangeListener(OnInsetChangeListener listener) {
        listeners.add(listener);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * @param topPadding space above the content when not centred
     */
    public void setContentArea(int viewfinderWidth, int viewfinderHeight, int videoWidth, int videoHeight,
                               int topPadding) {
        if (viewfinderWidth <= 0 || viewfinderHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int contentHeight = Math.min(viewfinderHeight,
                Math.round((float) viewfinderWidth * videoHeight / videoWidth));
        int top = gravity == Gravity.CENTER
                ? (viewfinderHeight - contentHeight) / 2
                : Math.max(0, Math.min(topPadding, viewfinderHeight - contentHeight));
        int bottom = Math.max(0, viewfinderHeight - top - contentHeight);
        for (OnInsetChangeListener listener : new ArrayList<>(listeners)) {
            listener.onInsetChange(view, 0, top, 0, bottom);
        }
    }
}
