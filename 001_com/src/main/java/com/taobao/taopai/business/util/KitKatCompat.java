package com.taobao.taopai.business.util;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * What differs on Android before 5.0: the simpler recorder, and window insets.
 */
public class KitKatCompat {

    /** Before Android 5.0 the flow uses the simpler (degraded) recorder. */
    public static void downgrading(TaopaiParams params) {
        if (params != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            params.isDegradeTaopai = true;
        }
    }

    /** The window insets a view gets (null before Android 5.0). */
    public static class WindowInsetsCompat {
        private final Object insets;

        WindowInsetsCompat(Object insets) {
            this.insets = insets;
        }

        /** The platform's {@link WindowInsets}. */
        public Object getWrapper() {
            return insets;
        }
    }

    public interface OnApplyWindowInsetsListenerCompat {
        WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
    }

    /** Does nothing before Android 5.0, where views get no insets. */
    public static void setOnApplyWindowInsetsListener(View view, final OnApplyWindowInsetsListenerCompat listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsetsCompat result = listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets));
            Object out = result == null ? null : result.getWrapper();
            return out instanceof WindowInsets ? (WindowInsets) out : insets;
        });
    }
}
