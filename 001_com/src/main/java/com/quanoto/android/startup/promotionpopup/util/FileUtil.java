package com.quanoto.android.startup.promotionpopup.util;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks of the first-screen ad cache.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** @return whether a file stands at this path */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
