package com.quanoto.android.dynamictheme.utils;

import android.text.TextUtils;

import java.io.File;

/** File checks for the theme's cached images. */
public final class FileUtil {
    private FileUtil() {
    }

    /** Whether a file or folder exists at the path; false for an empty path. */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The file's length in bytes, 0 when it does not exist. */
    public static long size(String path) {
        return exists(path) ? new File(path).length() : 0L;
    }
}
