/*
 * Builds cache paths under a "taopai2" folder in the app's cache roots. Shared paths exist once
 * per external cache root plus the internal cache. Per-process paths nest under
 * taopai2/pcache/<pid> in a single root. The cleanup job deletes the pcache entries of other pids.
 * Every lookup first calls Workspace.initialize, which throws off the main thread.
 */
package com.taobao.taopai.workspace;

import android.content.Context;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.taobao.taopai.utils.TPFileUtils;

import io.reactivex.Completable;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class DirectoryLayout {
    static final String DIR_NAME_MODULE = "taopai2";
    static final String DIR_NAME_PCACHE = "pcache";

    public static final String PROCESS_CACHE_PATH = DIR_NAME_MODULE + File.separator + DIR_NAME_PCACHE;
    public static final String TYPE_MEDIA_STORE_IMAGE_THUMBNAIL = "image-thumb";
    public static final String TYPE_MEDIA_STORE_VIDEO_THUMBNAIL = "video-thumb";
    public static final String TYPE_AUDIO_MESSAGE = "audio-message";
    public static final String TYPE_POSTER = "poster";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_DLC = "dlc";

    /**
     * The directory list and pid string are computed when this method is called, so that part must
     * run on the main thread. The deletion runs only when the returned Completable is subscribed.
     * For example, with pid 1234, the entry pcache/1234 is kept and pcache/987 is deleted
     * recursively.
     */
    public static Completable createProcessCacheCleanUpJob(Context context) {
        File[] cacheDirs = getCacheDirs(context, PROCESS_CACHE_PATH);
        String selfPid = "" + Process.myPid();
        // removes the cache directories left by other processes
        return Completable.fromRunnable((Runnable) () -> {
            for (File rootDir : cacheDirs) {
                File[] children = rootDir.listFiles((FilenameFilter) (dir, name) -> {
                    return !selfPid.equals(name);
                });
                // listFiles returns null when the pcache folder does not exist or cannot be read,
                // and that root is then skipped.
                if (null != children) {
                    for (File child : children) {
                        TPFileUtils.deleteRecursive(child);
                    }
                }
            }
        });
    }

    /**
     * Prefers the external cache and falls back to internal storage when no external cache is
     * available. The returned folder is not created here.
     */
    private static File getCacheDir(Context context, String path) {
        Workspace.initialize(context);
        File workingCacheDir = context.getExternalCacheDir();
        if (null == workingCacheDir) {
            workingCacheDir = context.getCacheDir();
        }
        return new File(workingCacheDir, path);
    }

    /**
     * Adds one entry for each non-null external cache root, then always appends the internal cache
     * last, so the array is never empty.
     */
    @NonNull
    private static File[] getCacheDirs(@NonNull Context context, @NonNull String path) {
        Workspace.initialize(context);
        ArrayList<File> cacheDirs = new ArrayList<>();
        File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(context);
        if (null != externalCacheDirs) {
            for (File dir : externalCacheDirs) {
                if (null != dir) {
                    cacheDirs.add(new File(dir, path));
                }
            }
        }
        File internalCacheDir = context.getCacheDir();
        cacheDirs.add(new File(internalCacheDir, path));
        return cacheDirs.toArray(new File[0]);
    }

    @NonNull
    public static File[] getCacheDirsByType(@NonNull Context context, @NonNull String type) {
        // For example, type "image" gives <root>/taopai2/image for each cache root.
        return getCacheDirs(context, DIR_NAME_MODULE + File.separator + type);
    }

    @NonNull
    public static File getProcessCacheDirByType(@NonNull Context context, @NonNull String type) {
        int pid = Process.myPid();
        return getCacheDir(context, PROCESS_CACHE_PATH + File.separator + pid + File.separator + type);
    }
}
