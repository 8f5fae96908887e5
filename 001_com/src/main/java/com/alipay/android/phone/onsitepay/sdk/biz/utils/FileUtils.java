/*
 * Empties directories and picks an app cache directory, preferring external storage and falling
 * back to internal storage. getCacheDirectory calls getExternalCacheDirectory first and calls
 * getInternalCacheDirectory only when that returns null. It then makes sure the chosen folder
 * exists and returns its path with a trailing separator. Failures are logged through LogUtils
 * rather than thrown.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具类
 */

public class FileUtils {

    /**
     * 根据文件路径删除整个文件夹
     */
    public static boolean deleteFilesByDirectory(File targetDirectory) {
        // Deletion stops at the first file or subfolder that fails and returns false. The
        // directory passed in is not removed, and subfolders are emptied but kept, so an empty
        // directory returns true.
        boolean bDeleted = true;
        // 判断删除目标
        if (targetDirectory == null || !targetDirectory.exists() || !targetDirectory.isDirectory()) {
            return false;
        }
        File[] allFiles = targetDirectory.listFiles();
        for (int i = 0; i < allFiles.length; i++) {
            if (allFiles[i].isFile()) {
                bDeleted = allFiles[i].delete(); // 删除子文件
                if (!bDeleted) {
                    return bDeleted;
                }
            } else {
                bDeleted = deleteFilesByDirectory(allFiles[i]);
                if (!bDeleted) {
                    return bDeleted;
                }
            }
        }
        return bDeleted;
    }

    /**
     * 获得缓存目录，优先外置再内置
     */
    public static String getCacheDirectory(Context context, String type) {
        File appCacheDir = getExternalCacheDirectory(context, type);
        if (appCacheDir == null) {
            appCacheDir = getInternalCacheDirectory(context, type);
        }
        if (appCacheDir == null) {
            LogUtils.error("FileUtils", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            // A failed mkdirs is only logged; the path is still returned.
            if (!appCacheDir.exists()) {
                if (!appCacheDir.mkdirs()) {
                    LogUtils.error("FileUtils", "getCacheDirectory fail ,the reason is make directory fail !");
                }
            }
        }
        LogUtils.debug("FileUtil", "appCacheDir===" + appCacheDir.getPath() + File.separator);
        return appCacheDir.getPath() + File.separator;
    }

    /**
     * 获得外置目录
     */
    public static File getExternalCacheDirectory(Context context, String type) {
        File appCacheDir = null;
        if (context == null) {
            return null;
        }
        // Without mounted external storage the method returns null, so getCacheDirectory falls
        // back to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (TextUtils.isEmpty(type)) {
                // An empty type selects the generic external cache dir; otherwise the files dir
                // named by type is used.
                appCacheDir = context.getExternalCacheDir();
            } else {
                appCacheDir = context.getExternalFilesDir(type);
            }
            if (appCacheDir == null){
                // Falls back to the app's folder under the external storage root.
                appCacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + type);
            }
            if (appCacheDir == null) {
                LogUtils.error("FileUtils", "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else {
                if (!appCacheDir.exists()) {
                    if (!appCacheDir.mkdirs()) {
                        LogUtils.error("FileUtils", "getExternalDirectory fail ,the reason is make directory fail !");
                        // Returning null here makes getCacheDirectory fall back to internal
                        // storage.
                        appCacheDir = null;
                    }
                }
            }
        } else {
            LogUtils.error("FileUtils", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return appCacheDir;
    }

    /**
     * 获得内置目录
     *
     */
    public static File getInternalCacheDirectory(Context context, String type) {
        File appCacheDir = null;
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(type)) {
            appCacheDir = context.getCacheDir();
        } else {
            // A named type becomes a subfolder of the internal files dir, not the cache dir.
            // Unlike the external variant, a failed mkdirs still returns the File.
            appCacheDir = new File(context.getFilesDir(), type);
        }
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                LogUtils.error("FileUtils", "getInternalDirectory fail ,the reason is make directory fail !");
            }
        }
        return appCacheDir;
    }

}
