package com.taobao.taopai.business.image.util;

import android.content.Context;

import java.io.File;

/**
 * The app's cache directory: the external one when mounted, else the internal one.
 */
public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
