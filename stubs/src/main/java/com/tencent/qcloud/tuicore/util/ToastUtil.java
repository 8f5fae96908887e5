/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuicore.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.ServiceInitializer;

public final class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Shows a short toast on the main thread. */
    public static void toastShortMessage(final String message) {
        MAIN.post(() -> {
            Context c = ServiceInitializer.getAppContext();
            if (c != null) {
                Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
