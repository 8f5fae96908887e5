package com.gallavik.sinan.locating.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler that gets the locating library's results (located positions, building changes,
 * errors) as messages; apps extend it and handle the messages.
 */
public class LocatingHandler extends Handler {
    public LocatingHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public LocatingHandler(Looper looper) {
        super(looper);
    }

    public LocatingHandler(Handler.Callback callback) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }
}
