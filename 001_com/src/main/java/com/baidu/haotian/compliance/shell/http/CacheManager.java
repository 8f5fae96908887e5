package com.baidu.haotian.compliance.shell.http;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The reports waiting to be sent: one file each in the shell's cache folder under the app's files.
 * pendingCount counts the writes under way.
 */
public class CacheManager {
    public static CacheManager instance;
    public static volatile int pendingCount;

    public File cacheDir;

    public CacheManager(Context context) {
        cacheDir = new File(context.getFilesDir(), ".haotian_compliance_cache");
        if (!cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
    }

    public static CacheManager getInstance(Context context) {
        synchronized (CacheManager.class) {
            if (instance == null) {
                instance = new CacheManager(context);
            }
            return instance;
        }
    }

    /** Writes one report into its own file; false when it could not be written. */
    public boolean store(String report) {
        synchronized (CacheManager.class) {
            pendingCount++;
        }
        try {
            if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                return false;
            }
            File file = File.createTempFile("report_", ".rpt", cacheDir);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(report.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            return true;
        } catch (Throwable t) {
            return false;
        } finally {
            synchronized (CacheManager.class) {
                pendingCount--;
            }
        }
    }
}
