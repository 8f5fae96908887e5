/*
 * All state is static and every entry point is synchronized on the class, so init, start, release
 * and the crash-info calls run one at a time across threads. initCrashGuard must run first: it
 * sets the workspace that marker() needs, and until then start and release return -3. Marker names
 * come from the hex hash of the path, so start and release must get the identical string, and two
 * paths with equal hash codes share one marker. The crash flag and info stay set until
 * clearCrashInfo, even across later init calls.
 */
package com.alipay.alipaysecuritysdk.common.guard.bridge;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crash guard over marker files: startCrashGuard(path) leaves a marker at path while a guarded
 * section runs and releaseCrashGuard(path) removes it. A marker still present when the guard is
 * initialised means the process died inside a guarded section, and its content (the guarded
 * path and start time) becomes the crash info. Codes: 0 ok, -1 bad argument, -2 I/O failure,
 * -3 not initialised.
 */
final class CrashGuardJNIBridge {

    /**
     * Only files with this suffix in the workspace count as markers; other files there are
     * ignored.
     */
    private static final String MARKER_SUFFIX = ".guard";

    private static File sWorkspace;
    private static boolean sCrashedBefore;
    private static String sCrashInfo = "";

    private CrashGuardJNIBridge() {
    }

    static synchronized int initCrashGuard(Context context, String workSpaceDir) {
        if (context == null || workSpaceDir == null || workSpaceDir.length() == 0) {
            return -1;
        }
        File dir = new File(workSpaceDir);
        // If the directory cannot be made, -2 is returned with sWorkspace unset, so later start
        // and release calls keep returning -3.
        if (!dir.exists() && !dir.mkdirs()) {
            return -2;
        }
        sWorkspace = dir;
        StringBuilder info = new StringBuilder();
        File[] markers = dir.listFiles();
        if (markers != null) {
            for (File m : markers) {
                // Each leftover marker is a guarded section that never released; contents are
                // joined one per line (e.g. "a@5" and "b@9" give "a@5\nb@9", in listFiles order)
                // and the marker is deleted so the same crash is reported only once.
                if (m.getName().endsWith(MARKER_SUFFIX)) {
                    sCrashedBefore = true;
                    if (info.length() > 0) {
                        info.append('\n');
                    }
                    info.append(read(m));
                    // The delete result is ignored; a marker that cannot be deleted is read again
                    // at the next init.
                    m.delete();
                }
            }
        }
        // Replaced only when markers were found, so a clean init does not wipe crash info not yet
        // cleared.
        if (info.length() > 0) {
            sCrashInfo = info.toString();
        }
        return 0;
    }

    static synchronized boolean isCrashedBefore() {
        return sCrashedBefore;
    }

    static synchronized String getCrashInfo() {
        return sCrashInfo;
    }

    static synchronized int clearCrashInfo() {
        sCrashedBefore = false;
        sCrashInfo = "";
        return 0;
    }

    static synchronized int startCrashGuard(String exceptionLogPath) {
        File marker = marker(exceptionLogPath);
        if (marker == null) {
            // A null marker means either no workspace yet (-3) or a null or empty path (-1).
            return sWorkspace == null ? -3 : -1;
        }
        try {
            // FileOutputStream truncates, so starting the same path again overwrites its marker
            // with a new time.
            FileOutputStream out = new FileOutputStream(marker);
            try {
                // Content is path, "@" and the current millis: path "/a" at time 5 writes "/a@5".
                out.write((exceptionLogPath + "@" + System.currentTimeMillis()).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return 0;
        } catch (IOException e) {
            return -2;
        }
    }

    static synchronized int releaseCrashGuard(String exceptionLogPath) {
        File marker = marker(exceptionLogPath);
        if (marker == null) {
            return sWorkspace == null ? -3 : -1;
        }
        // A missing marker is not an error, so releasing twice returns 0 both times.
        if (marker.exists() && !marker.delete()) {
            return -2;
        }
        return 0;
    }

    private static File marker(String path) {
        if (sWorkspace == null || path == null || path.length() == 0) {
            return null;
        }
        // hashCode 255 gives "ff.guard"; toHexString is unsigned, so a negative hash gives eight
        // hex digits, never a minus sign.
        return new File(sWorkspace, Integer.toHexString(path.hashCode()) + MARKER_SUFFIX);
    }

    private static String read(File f) {
        try {
            FileInputStream in = new FileInputStream(f);
            try {
                // One read into a buffer sized to the file; only the bytes actually read are
                // decoded, and any I/O error gives "", so a crash is still flagged with empty
                // info.
                byte[] b = new byte[(int) f.length()];
                int n = in.read(b);
                return n <= 0 ? "" : new String(b, 0, n, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return "";
        }
    }
}
