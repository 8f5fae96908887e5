/*
 * Collects every cache directory the app can use into one array.
 */
package com.taobao.taopai.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ContextUtil {

    public static File[] getCacheDirs(Context context) {
        ArrayList<File> dirs = new ArrayList<>();

        File[] externalFilesDirs = ContextCompat.getExternalCacheDirs(context);
        if (externalFilesDirs != null)
            dirs.addAll(Arrays.asList(externalFilesDirs));
        // The internal cache directory is appended last, so callers see the external ones first,
        // in the order returned.
        dirs.add(context.getCacheDir());

        return dirs.toArray(new File[0]);
    }
}
