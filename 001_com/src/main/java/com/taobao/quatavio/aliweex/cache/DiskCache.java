/*
 * Keeps string files, such as templates, in one directory per cache type. External storage is used
 * when it is mounted and write permission is granted; otherwise the app's cache directory is used.
 * The constructor fixes the directory and base path once. Every name-based read, save and delete
 * builds its path from that base path and rejects empty names with a RuntimeException. Files can
 * be listed, deleted one by one or in bulk, or the directory contents cleared recursively.
 */
package com.taobao.quatavio.aliweex.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.IOUtil;
import com.taobao.quatavio.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DiskCache {
    private static final String EXTERNAL_STORAGE_PERMISSION =
        "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * This is the path of cacheDir, or null when the constructor could not create that directory.
     */
    private String basePath = null;// 缓存磁盘文件的目录
    private File cacheDir = null;// 缓存文件夹

    public DiskCache(String type) {
        // Uses the statically held application, which must be set before any cache is built.
        Context ctx =  CommonApplication.application;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            && hasExternalStoragePermission(ctx)) {
            // The type becomes a subdirectory, e.g. type "weex" gives quatavio/weex under
            // external storage.
            cacheDir = new File(Environment.getExternalStorageDirectory(),
                "/quatavio/"+type);
        }

        // 外部存储不可用时退回应用缓存目录
        if (cacheDir == null || (!cacheDir.exists() && !cacheDir.mkdirs())) {
            // This path is taken when external storage was skipped or its directory could not be
            // made with mkdirs.
            cacheDir = new File(ctx.getCacheDir(), type);
        }

        // The last check uses mkdir, which creates only the final level, so basePath is set only
        // when that level exists or can be made.
        basePath = (cacheDir.exists() || cacheDir.mkdir()) ? cacheDir.getPath() : null;
    }

    private boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    // 返回目录
    File getDirectory() {
        return cacheDir;
    }

    public String filePath(String fileName) {
        // For example, base path .../cache/weex and name a.js give .../cache/weex/a.js. The name
        // itself is not checked here.
        return basePath + File.separator + fileName;
    }

    String getDiskCachePath() {
        return basePath;
    }

    private File getFile(String fileName) {
        // Empty names throw, and absent files give null instead of a File.
        checkFileName(fileName);
        File rawFile = new File(filePath(fileName));
        if (!rawFile.exists()) {
            return null;
        }

        return rawFile;
    }

    String getTemplateFromDisk(String fileName) {
        String strings = null;

        File rawFile = getFile(fileName);
        if (rawFile != null) {
            try {
                InputStream stream = new FileInputStream(rawFile);
                // Read failures are logged and give null, the same as an absent file.
                strings = IOUtil.convertStreamToString(stream);

            } catch (Exception e) {
                LogUtil.tlogE("WeexLog", "get " + fileName + " error: " + e.getMessage());
            }
        }

        return strings;
    }

    // 得到缓存文件夹下所有的fileName
    List<String> getDiskCacheFiles() {
        List<String> files = new ArrayList<String>();
        File dir = getDirectory();
        // listFiles returns null when the directory is missing or cannot be read, which leaves the
        // list empty.
        File[] filePaths = dir.listFiles();
        if (filePaths != null && filePaths.length > 0) {
            for (File file : filePaths) {
                // Only plain files at the top level are listed, by bare name. Subdirectories are
                // skipped.
                if (file.isDirectory()) {
                    // 过滤文件夹
                } else {
                    String name = file.getName();
                    files.add(name);
                }
            }
        }
        return files;
    }


    boolean save(String fileName, String strings) {
        checkFileName(fileName);

        boolean success = true;
        try {
            File dir = getDirectory();
            if (dir.exists() || dir.mkdirs()) {
                FileOutputStream out = new FileOutputStream(filePath(fileName));
                try {
                    // FileOutputStream replaces any existing content. The text is encoded with the
                    // platform default charset, and the stream is closed even when the write
                    // fails.
                    out.write(strings.getBytes());
                } finally {
                    out.close();
                }
            }

        } catch (Exception e) {
            success = false;
            LogUtil.tlogE("WeexLog", "save " + fileName + " error: " + e.getMessage());
        }

        return success;
    }

    boolean delete(String fileName) {
        boolean flag = false;
        File rawFile = getFile(fileName);
        if (rawFile == null) {
            // A file that is already absent counts as deleted.
            flag = true;
            return flag;
        }

        flag = rawFile.delete();

        return flag;
    }

    boolean deleteAll(List<String> templateName) {
        boolean flag = false;
        // A null or empty list gives false without touching the disk.
        if (templateName != null && templateName.size() > 0) {
            flag = true;
        } else {
            return false;
        }
        for (String fileName : templateName) {
            try {
                // delete runs before the && check, so every name is tried even after a failure.
                // For example, a deleted, a missing file and b failing give true, true, false, so
                // the result is false. An empty name throws in checkFileName and is caught as a
                // failure.
                flag = delete(fileName) && flag;
            } catch (Exception e) {
                LogUtil.tlogE("WeexLog", "delete "+fileName+" exception: "+e.getMessage());
                flag = false;
            }
        }

        return flag;
    }

    void clear() {
        String path = getDiskCachePath();
        // Deletes the directory's contents but keeps the directory itself, and the result is
        // ignored.
        deleteDir(path);
    }

    private static boolean deleteDir(String path) {
        boolean flag = true;
        File dir = new File(path);
        if (!dir.exists()) {
            flag = false;
            LogUtil.tlogE("WeexLog", "The dir are not exists!");
        } else {
            String[] tempList = dir.list();
            for (String fileName : tempList) {
                File tempFile = new File(path, fileName);
                if (tempFile.isDirectory()) {
                    // The subdirectory is emptied first because File.delete cannot remove a
                    // directory that still has entries.
                    deleteDir(tempFile.getAbsolutePath());
                    if (!tempFile.delete()) {
                        LogUtil.tlogE("WeexLog", "Failed to delete " + fileName);
                    }
                } else {
                    if (!tempFile.delete()) {
                        LogUtil.tlogE("WeexLog", "Failed to delete " + fileName);
                    }
                }
            }

        }

        return flag;
    }

    private void checkFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            // 抛出异常
            throw new RuntimeException("file name must not null!");
        }
    }

}
