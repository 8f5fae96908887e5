package com.taobao.quatavio.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Small file helpers.
 */
public class FileUtils {

    /** Whether a file or folder stands at the path. */
    public static boolean fileIsExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * A folder named {@code name} in the app's cache (the external one where there is one), made if
     * missing; its path ends with a separator.
     */
    public static String getCacheDirectory(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = TextUtils.isEmpty(name) ? base : new File(base, name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
