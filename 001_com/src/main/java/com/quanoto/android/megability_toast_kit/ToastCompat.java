package com.quanoto.android.megability_toast_kit;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes toasts from the application context, so a toast asked for by a closing screen does not
 * hold that screen.
 */
public final class ToastCompat {

    private ToastCompat() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return Toast.makeText(ctx, text, duration);
    }
}
