/*
 * Manages a marker file named shoppinginit.note in the app's cache directory, which callers can
 * recreate, test for and delete to keep a flag across launches; every method builds its path
 * through getPath.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.verify.Verifier;

import java.io.File;
import java.io.IOException;

public class MutlidexTmpFileHelper {
    private static String path = "";

    public MutlidexTmpFileHelper() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * The path is cached in a static field on the first call, so later calls ignore their context.
     * An empty string means it has not been computed yet.
     */
    private static String getPath(Context context) {
        if (TextUtils.isEmpty(path)) {
            path = context.getCacheDir().getPath() + File.separator + "shoppinginit.note";
        }
        return path;
    }

    public static void deleteFile(Context context) {
        File file = new File(getPath(context));
        if (file.exists()) {
            file.delete();
        }
    }

    public static void createTempFile(Context context) {
        try {
            File file = new File(getPath(context));
            if (file.exists()) {
                // Deleting first makes createNewFile produce a fresh empty file instead of
                // returning false over an existing one. IO errors are only logged.
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            LaunchLog.log(e.toString());
        }
    }

    public static boolean existTempFile(Context context) {
        return new File(getPath(context)).exists();
    }
}
