package com.tmall.wireless.tangram.util;

import android.content.res.Resources;

/** View sizes of Tangram cards. */
public final class TangramViewMetrics {
    /** The default height of a fusion card's view, in dp. */
    public static final int DEFAULT_HEIGHT_DP = 48;

    private TangramViewMetrics() {
    }

    /** The default height of a fusion card's view, in pixels of this screen. */
    public static int b() {
        return Math.round(DEFAULT_HEIGHT_DP * Resources.getSystem().getDisplayMetrics().density);
    }
}
