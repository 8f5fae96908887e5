package com.alipay.mobile.verifyidentity.ui;

import android.os.SystemClock;
import android.view.View;

/** Click handling of the verification UI's views. */
public final class APViewEventHelper {

    /** Clicks closer than this to the last handled one are dropped. */
    public static final long MIN_CLICK_INTERVAL_MS = 500;

    private APViewEventHelper() {
    }

    /**
     * Wraps l so that a second click within MIN_CLICK_INTERVAL_MS of the last handled click (a
     * double tap) is dropped; null stays null.
     */
    public static View.OnClickListener wrapClickListener(final View.OnClickListener l) {
        if (l == null) {
            return null;
        }
        return new View.OnClickListener() {
            private long lastClick = -MIN_CLICK_INTERVAL_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (now - lastClick < MIN_CLICK_INTERVAL_MS) {
                    return;
                }
                lastClick = now;
                l.onClick(v);
            }
        };
    }
}
