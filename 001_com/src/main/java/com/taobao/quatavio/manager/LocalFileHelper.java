/*
 * Resolves where a resource folder lives on disk, following the rule in the class comment.
 * getResourceDirectoryPath works this out once and keeps the path string in a static field.
 * getResourceDirectory works it out on every call and may create the external folder each time.
 * Both read CommonApplication.application, which must already be set.
 */
package com.taobao.quatavio.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.taobao.quatavio.application.CommonApplication;

import java.io.File;

/**
 * Prefers <external storage>/quatavio/<folderKey> when storage is mounted, write permission
 * is held and the directory exists or can be made. Otherwise it uses <cache dir>/<folderKey>.
 */
public class LocalFileHelper {

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Filled by the first getResourceDirectoryPath call and then returned on every later call,
     * whatever folderKey is passed. It is public, so other code can preset or clear it.
     */
    public static String LocalFileBasePath = null;
    public static String getResourceDirectoryPath(String folderKey) {

        if (TextUtils.isEmpty(LocalFileBasePath)) {
            File sdcardBaseDir = null;
            Context context = CommonApplication.application;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && hasExternalStoragePermission(context)) {
                sdcardBaseDir = new File((Environment.getExternalStorageDirectory()), "/quatavio/" + folderKey);
            }

            File resultDirectory = null;
            // mkdirs runs only when the external folder is missing; if it fails, the cache-dir
            // path is used, and that folder is not created here.
            if (sdcardBaseDir == null || (!sdcardBaseDir.exists() && !sdcardBaseDir.mkdirs())) {
                resultDirectory = new File(context.getCacheDir(), folderKey);
            } else {
                resultDirectory = sdcardBaseDir;
            }
            LocalFileBasePath = resultDirectory.getPath();
        }
        return LocalFileBasePath;
    }

    public static File getResourceDirectory(String folderKey) {
        File sdcardBaseDir = null;
        Context context = CommonApplication.application;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasExternalStoragePermission(context)) {
            sdcardBaseDir = new File((Environment.getExternalStorageDirectory()), "/quatavio/" + folderKey);
        }

        File resultDirectory = null;
        // Same choice as above, but worked out again on each call, so a later mount or permission
        // grant changes the result.
        if (sdcardBaseDir == null || (!sdcardBaseDir.exists() && !sdcardBaseDir.mkdirs())) {
            resultDirectory = new File(context.getCacheDir(), folderKey);
        } else {
            resultDirectory = sdcardBaseDir;
        }
        return resultDirectory;
    }

	/**
     * Checks whether application has external storage write permissions.
     */
    public static boolean hasExternalStoragePermission(Context context) {
        // Returns false for a denied or never-granted permission, which sends both resolvers to
        // the cache dir.
        return context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }
}
