package com.quanoto.android.runtime.compat;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes toasts from the application context, so that a toast outlives the screen that shows it.
 */
public final class ToastCompat {

    private ToastCompat() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return Toast.makeText(app, text, duration);
    }
}
