package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.taobao.taopai.business.image.external.BitmapSize;

/**
 * How large the editor decodes and writes its images: the screen's size in pixels, which is as
 * much as an edited photo can show.
 */
public class BitmapSizeUtil {

    /** The largest size a compressed (exported) image keeps. */
    public static BitmapSize getSize(Context context) {
        return screenSize(context);
    }

    /** The size an image is decoded at for editing. */
    public static BitmapSize getLoadedBitmapSize(Context context) {
        return screenSize(context);
    }

    private static BitmapSize screenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new BitmapSize(dm.widthPixels, dm.heightPixels);
    }
}
