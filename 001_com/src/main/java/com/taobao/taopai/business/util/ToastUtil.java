package com.taobao.taopai.business.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the shooting and editing pages.
 */
public final class ToastUtil {

    /** The last text shown by toastShowOnce, so the same text is not shown twice in a row. */
    private static String lastOnce;

    private ToastUtil() {
    }

    public static void toastShow(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void toastShow(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    /** The string resource formatted with the arguments. */
    public static void toastShow(Context context, int resId, Object... args) {
        if (context != null) {
            show(context, context.getString(resId, args), Toast.LENGTH_SHORT);
        }
    }

    public static void toastLongShow(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /** Shows the text unless it is the text this method showed last. */
    public static void toastShowOnce(Context context, String text) {
        if (text == null || text.equals(lastOnce)) {
            return;
        }
        lastOnce = text;
        show(context, text, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, CharSequence text, int duration) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, text,
                duration).show();
    }
}
