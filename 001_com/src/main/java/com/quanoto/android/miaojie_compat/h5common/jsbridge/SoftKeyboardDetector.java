package com.quanoto.android.miaojie_compat.h5common.jsbridge;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard of a page opens or closes: the page's visible height shrinking by
 * more than a fifth of its root view counts as open.
 */
public final class SoftKeyboardDetector {

    /** Told each time the keyboard's state changes. */
    public interface OnKeyboardEventListener {
        void onKeyboardEvent(boolean isShown);
    }

    private SoftKeyboardDetector() {
    }

    /** Listens on the page's root view until the page's window goes away. */
    public static void registerKeyboardEventListener(Activity activity, final OnKeyboardEventListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View root = activity.getWindow().getDecorView().getRootView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visible = new Rect();
            private Boolean shown;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getHeight();
                boolean nowShown = height > 0 && height - visible.height() > height / 5;
                if (shown == null || shown != nowShown) {
                    boolean first = shown == null;
                    shown = nowShown;
                    if (!first || nowShown) {
                        listener.onKeyboardEvent(nowShown);
                    }
                }
            }
        });
    }
}
