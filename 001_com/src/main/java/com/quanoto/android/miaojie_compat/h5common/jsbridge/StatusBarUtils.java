package com.quanoto.android.miaojie_compat.h5common.jsbridge;

/**
 * The status bar helpers of the web bridge; they are those of
 * {@link com.quanoto.android.dynamictheme.statusbar.statustools.StatusBarUtils}.
 */
public final class StatusBarUtils extends com.quanoto.android.dynamictheme.statusbar.statustools.StatusBarUtils {
    private StatusBarUtils() {
    }
}
