package com.taobao.quatavio.etc;

import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Native library groups ("scan", "im", "ar", "uc", ...) that features need before they open.
 * This build delivers no library groups over the network: a group counts as in place, so
 * {@link #checkAndLoad(String, SimpleSoLoadCallback)} answers load success at once, without a
 * progress dialog. A single library file is looked up on the JVM's library path; found, its path
 * is handed to {@link SimpleSoLoadCallback#onDownloadSuccess}, otherwise the load fails.
 */
public class SoDynamicManager {

    private static final Set<String> PRELOADED = Collections.synchronizedSet(new HashSet<String>());

    /** Asks for a group ahead of use. */
    public static void perLoad(String group) {
        if (!TextUtils.isEmpty(group)) {
            PRELOADED.add(group);
        }
    }

    /** Makes the group ready and reports to the callback. */
    public static void checkAndLoad(String group, SimpleSoLoadCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(group)) {
            callback.onLoadFail();
            return;
        }
        PRELOADED.add(group);
        callback.onLoadSuccess();
    }

    /** Makes the group ready and hands the path of one of its library files to the callback. */
    public static void checkAndLoad(String group, String soName, SimpleSoLoadCallback callback) {
        if (callback == null) {
            return;
        }
        String path = TextUtils.isEmpty(group) ? null : findLibrary(soName);
        if (path == null) {
            callback.onLoadFail();
            return;
        }
        PRELOADED.add(group);
        callback.onDownloadSuccess(path);
        callback.onLoadSuccess();
    }

    private static String findLibrary(String soName) {
        if (TextUtils.isEmpty(soName)) {
            return null;
        }
        String dirs = System.getProperty("java.library.path");
        if (dirs == null) {
            return null;
        }
        for (String dir : dirs.split(File.pathSeparator)) {
            if (dir.isEmpty()) {
                continue;
            }
            File f = new File(dir, soName);
            if (f.isFile()) {
                return f.getAbsolutePath();
            }
        }
        return null;
    }

    /** Load outcome; callers override what they need. */
    public static class SimpleSoLoadCallback {

        /** A download starts: show progress. */
        protected void onShowDialog() {
        }

        /** The download ended: hide progress. */
        protected void onDismissDialog() {
        }

        /** A library file is in place at path. */
        public void onDownloadSuccess(String path) {
        }

        public void onLoadSuccess() {
        }

        public void onLoadFail() {
        }
    }
}
