package com.taobao.quatavio.view;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class DebouncedOnClickListener implements View.OnClickListener{

    private long minimumInterval = 500;

    public DebouncedOnClickListener(long interval) {
        this.minimumInterval = interval;
        // Weak keys let remembered views still be garbage collected.
        lastClickMap = new WeakHashMap<>();
    }

    public DebouncedOnClickListener() {
        lastClickMap = new WeakHashMap<>();
    }

    /** Last click time map per view element */
    private Map<View, Long> lastClickMap;

    /**
     * {@inheritDoc}
     *
     * Handles debounced click events per view element
     */
    @Override
    public void onClick(View clickedView) {
        // See when was the last click
        Long previousClickTimestamp = lastClickMap.get(clickedView);
        long currentTimestamp = SystemClock.uptimeMillis();

        // The timestamp is stored even when a click is dropped, so steady rapid tapping keeps
        // suppressing clicks. With 500 ms, taps at 0, 400 and 800 fire only at 0. A gap of exactly
        // the interval is also dropped.
        lastClickMap.put(clickedView, currentTimestamp);
        if(previousClickTimestamp == null
                || (Math.abs(currentTimestamp - previousClickTimestamp) > minimumInterval)) {
            onDebouncedClick(clickedView);
        }
    }

    /**
     * Debounced onClick for a given view.
     * Same semantics as @see android.view.View.
     *
     * @param clickedView The view that was clicked.
     */
    public abstract void onDebouncedClick(View clickedView);
}
