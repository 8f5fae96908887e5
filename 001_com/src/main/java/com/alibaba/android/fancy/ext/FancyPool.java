/*
 * A RecyclerView view pool that also listens for system memory callbacks and empties its cached
 * view holders when memory runs short, once it is registered as a ComponentCallbacks2 listener.
 */
package com.alibaba.android.fancy.ext;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.fancy.FLog;

/**
 * Fancy RecyclerView 的缓存池，可以绑定内存观察者，在整个 APP周期内存消耗较大的时候尽可能去释放内存
 */
public class FancyPool extends RecyclerView.RecycledViewPool implements ComponentCallbacks2 {

    private static final String TAG = "FancyPool";

    /**
     * Configuration changes need no action, so the cached views are kept.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        FLog.d(TAG, "onLowMemory() called");
        clear();
    }

    @Override
    public void onTrimMemory(int level) {
        FLog.d(TAG, "onTrimMemory() called with: level = [" + level + "]");
        // Only the three running-pressure levels clear the pool; other trim levels leave cached
        // views in place.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL
                || level == TRIM_MEMORY_RUNNING_LOW
                || level == TRIM_MEMORY_RUNNING_MODERATE) {
            clear();
        }
    }
}
