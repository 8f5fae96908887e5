package com.ali.watchmem.core;

import android.app.Activity;

/** Keeps the activities alive now, so that one can be finished when memory runs out. */
public interface IWatchmemActivityManager {
    void add(Activity activity);

    void remove(Activity activity);
}
