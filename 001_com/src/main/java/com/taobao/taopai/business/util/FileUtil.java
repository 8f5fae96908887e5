package com.taobao.taopai.business.util;

import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;

import androidx.annotation.Nullable;

import com.taobao.taopai.utils.TPFileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * File helpers of the video module: copies, reads, sizes, deletion and search.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** Copies the file to the target path. */
    public static void copy(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            TPFileUtils.copy(in, out);
        }
    }

    /** Writes the file's content into the (writable) descriptor. */
    public static void copy(File source, ParcelFileDescriptor target) throws IOException {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target.getFileDescriptor())) {
            TPFileUtils.copy(in, out);
        }
    }

    /** Writes the (readable) descriptor's content into the file. */
    public static void copy(ParcelFileDescriptor source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source.getFileDescriptor());
             OutputStream out = new FileOutputStream(target)) {
            TPFileUtils.copy(in, out);
        }
    }

    /** The file's bytes; an I/O failure is thrown as an UncheckedIOException. */
    public static byte[] readUnchecked(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file's size in bytes, 0 when it does not exist. */
    public static long getFileSize(@Nullable String path) {
        return path == null ? 0 : new File(path).length();
    }

    /** Deletes the file, or the folder and all it holds. */
    public static void recursiveDelete(@Nullable File file) {
        TPFileUtils.deleteRecursive(file);
    }

    /**
     * The folder itself when it matches, else the first match among its descendants down to
     * depth levels (breadth first); null when none matches.
     */
    @Nullable
    public static File findChild(File dir, int depth, FileFilter filter) {
        if (dir == null) {
            return null;
        }
        if (filter.accept(dir)) {
            return dir;
        }
        java.util.ArrayDeque<File> level = new java.util.ArrayDeque<>();
        level.add(dir);
        for (int d = 0; d < depth && !level.isEmpty(); d++) {
            java.util.ArrayDeque<File> next = new java.util.ArrayDeque<>();
            for (File parent : level) {
                File[] children = parent.listFiles();
                if (children == null) {
                    continue;
                }
                for (File child : children) {
                    if (filter.accept(child)) {
                        return child;
                    }
                    if (child.isDirectory()) {
                        next.add(child);
                    }
                }
            }
            level = next;
        }
        return null;
    }

    /** Free megabytes on the external storage (the data folder's when there is none). */
    public static long megabytesAvailable() {
        File root = Environment.getExternalStorageDirectory();
        if (root == null || !root.exists()) {
            root = Environment.getDataDirectory();
        }
        StatFs stat = new StatFs(root.getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
