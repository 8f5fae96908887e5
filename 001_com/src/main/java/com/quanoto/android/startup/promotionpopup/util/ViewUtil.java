/*
 * Static helpers that show a toast centred on screen using the application context from
 * IntimeRuntime. The class also holds a shared pattern for #-delimited highlight tokens.
 */
package com.quanoto.android.startup.promotionpopup.util;

import android.view.Gravity;
import android.widget.Toast;

import com.quanoto.android.runtime.compat.ToastCompat;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.regex.Pattern;

public final class ViewUtil {

    /**
     * Captures 1 to 20 characters between two '#' that contain no '#', '|' or '.'. For example,
     * "#sale#" yields group "sale", while "#a.b#" does not match.
     */
    public static final Pattern highlight = Pattern.compile("#([^\\#|.]{1,20})#");

    /**
     * show short toast
     */
    public static synchronized void showToast(final String message) {
        try {
            // Nothing is shown when there is no application yet or the message fails
            // CommonUtil.isNotEmpty; any exception is only printed.
            if (IntimeRuntime.getApplication() != null && CommonUtil.isNotEmpty(message)) {
                Toast toast = ToastCompat.makeText(
                        IntimeRuntime.getApplication(), message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show toast with the given duration
     */
    public static synchronized void showToast(final String message, final int duration) {
        try {
            if (IntimeRuntime.getApplication() != null && CommonUtil.isNotEmpty(message)) {
                Toast toast = ToastCompat.makeText(IntimeRuntime.getApplication(),
                        message, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
