package com.huawei.emui.hiexperience.hwperf.thumbnailmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.emui.hiexperience.hwperf.HwPerfBase;
import com.huawei.emui.hiexperience.hwperf.utils.HwPerfLog;

/**
 * Keeps nothing from its context. loadThumbnail only logs and always returns null, whatever its
 * arguments.
 */
public class HwPerfThumbnailManager extends HwPerfBase {
    /**
     * Values for loadThumbnail's mode parameter, which that method does not read.
     */
    public static final int MODE_SPEED = 1;

    public static final int MODE_QUALITY = 2;

    /**
     * @param base base context.
     */
    public HwPerfThumbnailManager(Context base){
    }

    /**
     * Load thumbnail.
     * @param mode load thumbnail mode.
     * @param thumbId thumbnail id.
     * @param width thumbnail width.
     * @param height thumbnail height.
     * @param options bitmap options.
     * @see BitmapFactory
     * @return null.
     **/
    public Bitmap loadThumbnail(int mode, long thumbId, int width, int height, BitmapFactory.Options options){
        HwPerfLog.b("API: HwPerfSpeedLoader HwPerfThumbnailManager");
        return null;
    }
}
