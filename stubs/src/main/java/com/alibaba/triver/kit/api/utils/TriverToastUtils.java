/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts of the mini-app kit, shown with the platform's Toast. */
public class TriverToastUtils {
    public static void showToast(Object context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Object context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(Object context, String message, int duration) {
        if (context instanceof Context && message != null) {
            Toast.makeText((Context) context, message, duration).show();
        }
    }
}
