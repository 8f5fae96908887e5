package com.quatavio.dynamictheme.statusbar.statustools;

/**
 * The status bar helpers under the app's older name; they are those of
 * {@link com.quanoto.android.dynamictheme.statusbar.statustools.StatusBarUtils}.
 */
public final class StatusBarUtils extends com.quanoto.android.dynamictheme.statusbar.statustools.StatusBarUtils {
    private StatusBarUtils() {
    }
}
