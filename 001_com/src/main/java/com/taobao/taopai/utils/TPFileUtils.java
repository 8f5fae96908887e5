package com.taobao.taopai.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.logging.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files and folders of the video module: where its data lives, temporary outputs, copies and zip
 * extraction.
 */
public final class TPFileUtils {

    private static final String TAG = "TPFileUtils";

    /** The module folder's name under the app's files and cache folders. */
    private static final String ROOT = "taopai";

    public static final String MODULE_DRAFT = "draft";
    public static final String MODULE_UPLOAD = "upload";

    /** Prefix of the temporary outputs that {@link #clearTempFiles(File)} removes. */
    private static final String TEMP_PREFIX = "temp";

    private TPFileUtils() {
    }

    /** Deletes the file, or the folder with all it holds. A missing path is nothing to do. */
    public static void deleteRecursive(@Nullable File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        if (!file.delete()) {
            Log.w(TAG, "not deleted: " + file);
        }
    }

    public static boolean deleteFile(@Nullable String path) {
        return path != null && new File(path).delete();
    }

    public static boolean isDirExist(@Nullable String path) {
        return path != null && new File(path).isDirectory();
    }

    /** The folder of recorded videos (created when missing). */
    public static String getDefaultFileDir(@NonNull Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, ROOT);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The data folder of one module (e.g. {@link #MODULE_DRAFT}), created when missing. */
    public static File getModuleDataDir(@NonNull Context context, @NonNull String module) {
        File dir = new File(new File(context.getFilesDir(), ROOT), module);
        dir.mkdirs();
        return dir;
    }

    /** The module's cache folder, created when missing. */
    public static File getModuleCacheDir(@NonNull Context context) {
        File dir = new File(context.getCacheDir(), ROOT);
        dir.mkdirs();
        return dir;
    }

    /** The upload task manager's work folder. */
    public static File getTaskManagerWorkDir(@NonNull Context context) {
        return getModuleDataDir(context, MODULE_UPLOAD);
    }

    /** A file name made of the prefix, the current time and the suffix, e.g. temp_20240101_120000_123.mp4. */
    public static String getOutputFileName(@NonNull String prefix, @NonNull String suffix) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ROOT).format(new Date());
        return prefix + "_" + time + suffix;
    }

    /** A new .mp4 path in the folder, named by {@link #getOutputFileName}. */
    public static String getOutputFile(@NonNull String dir, @NonNull String prefix) {
        return new File(dir, getOutputFileName(prefix, ".mp4")).getAbsolutePath();
    }

    /** The suffix for a temporary file: the given one, ".tmp" when none is given. */
    public static String getPathSuffix(@Nullable String suffix) {
        return suffix == null || suffix.isEmpty() ? ".tmp" : suffix;
    }

    /** Removes the temporary outputs (names starting with "temp") directly in the folder. */
    public static void clearTempFiles(@NonNull File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(TEMP_PREFIX)) {
                deleteRecursive(child);
            }
        }
    }

    /** Copies the file; false (and a log line) when it fails. */
    public static boolean copyFile(@NonNull String sourcePath, @NonNull File target) {
        try (InputStream in = new FileInputStream(sourcePath);
             OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy failed: " + sourcePath, e);
            return false;
        }
    }

    /**
     * Extracts the zip into the folder. With singleTopFolder, when the archive holds one top
     * folder, that folder is returned; otherwise the output folder.
     */
    public static File unzip(@NonNull File zipFile, @NonNull File outDir, boolean singleTopFolder) throws IOException {
        String top = extract(zipFile, outDir);
        if (singleTopFolder && top != null) {
            File folder = new File(outDir, top);
            if (folder.isDirectory()) {
                return folder;
            }
        }
        return outDir;
    }

    /** Extracts the zip at zipPath into outPath (created when missing). */
    public static void unZipFolder(@NonNull String zipPath, @NonNull String outPath, boolean keepRoot) throws IOException {
        File outDir = new File(outPath);
        String top = extract(new File(zipPath), outDir);
        if (!keepRoot && top != null) {
            // the archive's single top folder becomes the output folder itself
            File folder = new File(outDir, top);
            File[] children = folder.listFiles();
            if (folder.isDirectory() && children != null) {
                for (File child : children) {
                    if (!child.renameTo(new File(outDir, child.getName()))) {
                        throw new IOException("cannot move " + child);
                    }
                }
                folder.delete();
            }
        }
    }

    /** Extracts all entries; returns the single top-level folder's name, or null when there is none. */
    private static String extract(File zipFile, File outDir) throws IOException {
        outDir.mkdirs();
        String canonicalOut = outDir.getCanonicalPath() + File.separator;
        String top = null;
        boolean singleTop = true;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                File target = new File(outDir, name);
                if (!target.getCanonicalPath().startsWith(canonicalOut)) {
                    throw new IOException("entry outside the folder: " + name);
                }
                int slash = name.indexOf('/');
                String first = slash < 0 ? null : name.substring(0, slash);
                if (first == null || (top != null && !top.equals(first))) {
                    singleTop = false;
                } else {
                    top = first;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(zip, out);
                    }
                }
            }
        }
        return singleTop ? top : null;
    }

    /** Copies the stream to the end into out; neither is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /** Adds the video file to the media store so galleries list it; returns its uri, or null. */
    @Nullable
    public static Uri createVideoInMediaStore(@NonNull Context context, @NonNull File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        try {
            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            Log.e(TAG, "media store insert failed: " + file, e);
            return null;
        }
    }
}
