/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base.io;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** File removal for the SDK; {@code tag} names the caller in logs. */
public class FileUtils {
    /**
     * Deletes {@code file} (a folder with all it holds), but keeps the files in {@code exclusion} and the
     * folders that lead to them; with {@code keepRoot} a folder given as {@code file} stays (emptied).
     */
    public static void delete(String tag, File file, boolean keepRoot, List<File> exclusion) {
        if (file == null || !file.exists()) {
            return;
        }
        deleteRecursive(file, keepRoot, exclusion == null ? Collections.<File>emptyList() : exclusion);
    }

    public static void delete(String tag, File file, boolean keepRoot) {
        delete(tag, file, keepRoot, null);
    }

    /** Deletes one file (or a folder with all it holds); true when it is gone. */
    public static boolean deleteFile(String tag, File file) {
        if (file == null) {
            return false;
        }
        deleteRecursive(file, false, Collections.<File>emptyList());
        return !file.exists();
    }

    /** Returns true when something under {@code file} was kept. */
    private static boolean deleteRecursive(File file, boolean keepSelf, List<File> exclusion) {
        for (File ex : exclusion) {
            if (ex != null && ex.getAbsoluteFile().equals(file.getAbsoluteFile())) {
                return true;
            }
        }
        boolean kept = false;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                kept |= deleteRecursive(child, false, exclusion);
            }
        }
        if (!kept && !keepSelf) {
            file.delete();
        }
        return kept;
    }
}
