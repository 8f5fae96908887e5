/*
 * Maps a theme name from the params to a style resource; getTheme scans the constants for an
 * exact, case-sensitive name match.
 */
package com.taobao.taopai.business.common;

import android.text.TextUtils;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.BuildConfig;

/****************************************************************************************
 * App皮肤
 */
public enum ThemeType {

    APP_DEFAULT("default", R.style.Theme_Taopai_Default),
    APP_BLUE_IM("im_blue", R.style.Theme_Taopai_IM),
    APP_GOHI("goHi", R.style.Theme_Taopai_GoHi),
    APP_QIANNIU("qianniu", R.style.Theme_Taopai_Taobao),
    THEME_gf("theme_gf", R.style.Theme_Taopai_GF);

    private ThemeType(String desc, int id) {
        this.desc = desc;
        this.id = id;
    }

    public final String desc;
    public final int id;

    /**
     * Returns the first match, e.g. im_blue gives the IM style; null or an unknown name such as
     * Default returns BuildConfig.DEFAULT_THEME.
     */
    public static int getTheme(String desc) {
        ThemeType[] values = values();
        for (ThemeType value : values) {
            if (TextUtils.equals(desc, value.desc)) {
                return value.id;
            }
        }
        return BuildConfig.DEFAULT_THEME;
    }
}
