/*
 * Manages a marker file in the app's cache directory. createTempFile replaces it with an empty
 * file, existTempFile checks for it, and deleteFile removes it.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class MainProgressFileHelper {

    private static String path = "";

    /**
     * The path is built once and kept in a static field, so the first Context passed fixes it for
     * the process.
     */
    private static String getPath(Context context) {
        if (TextUtils.isEmpty(path)) {
            path = context.getCacheDir().getPath() + File.separator + "shoppingmainprogress.note";
        }
        return path;
    }

    public static void deleteFile(Context context) {
        File file = new File(getPath(context));
        if (file.exists()) {
            file.delete();
        }

        LaunchLog.log("deleteMainProgressFile");
    }

    public static void createTempFile(Context context) {
        File file = new File(getPath(context));

        try {
            if (file.exists()) {
                file.delete();
            }

            // Logs createNewFile's result. An IOException is only printed, so a caller can check
            // success through existTempFile.
            LaunchLog.log("createMainProgressFile: " + file.createNewFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean existTempFile(Context context) {
        File file = new File(getPath(context));

        return file.exists();
    }
}
