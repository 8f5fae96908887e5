/*
 * Small path helpers: the app's internal files directory, a "solid-" name prefix, and a
 * depth-first delete of a directory tree.
 */
package com.youku.arch.solid.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class LibPathUtil {

    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getPath();
    }

    public static String toSolidName(String pluginName) {
        return "solid-" + pluginName;
    }

    public static void deleteRecursively(File file) {
        File[] list = file.listFiles();
        // listFiles gives null for a plain file, so nothing is deleted then; contents are removed
        // first because a directory must be empty before it can be deleted.
        if (list != null) {
            Log.e("delete", file.getAbsolutePath());
            for (int i = 0; i < list.length; i++) {
                if (list[i].isDirectory()) {
                    deleteRecursively(list[i]);
                } else {
                    list[i].delete();
                }
            }
            file.delete();
        }
    }
}
