/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, xsl part). See README. */
package com.taobao.android.searchbaseframe.xsl.page.rtl;

import android.text.TextUtils;

import java.util.Locale;

/** Whether the default locale writes right to left. */
public final class RtlUtil {

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == android.view.View.LAYOUT_DIRECTION_RTL;
    }
}
