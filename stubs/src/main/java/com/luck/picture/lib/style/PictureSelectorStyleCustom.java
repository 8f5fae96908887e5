/* Stand-in for the picker's custom look (com.luck.picture.lib.style.PictureSelectorStyleCustom), which the served picture-selector library does not ship: the library's default look. */
package com.luck.picture.lib.style;

import android.content.Context;

/** Builds the look of the picture picker for a screen. */
public final class PictureSelectorStyleCustom {

    /** The picker's look: the library's default title bar, grid and bottom bar. */
    public static PictureSelectorStyle create(Context context) {
        return new PictureSelectorStyle();
    }
}
