package com.dradator.shopcore.utils;

import android.text.TextUtils;

import app.network.StringBuilderUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtil2 {

    public static String getFileUrl(String filePath) {
        String uri;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                uri = StringBuilderUtils.createBuilder("file://").append(file.getPath()).toString();
                return uri;
            }
        }
        uri = "";
        return uri;
    }

    /**
     * Returns true only after every entry has been read without an exception and the stream has
     * closed. Any failure, including a rejected entry, stops extraction midway and returns false,
     * and the files already written stay in place.
     */
    public static boolean unzip(String filePath, String extractDir) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(extractDir)) {
            return false;
        }
        File unzipFile = new File(filePath);
        if (!unzipFile.exists()) {
            return false;
        }
        ZipInputStream inputStream = null;
        boolean success = false;
        try {
            inputStream = new ZipInputStream(new FileInputStream(unzipFile));

            ZipEntry zipEntry;
            while ((zipEntry = inputStream.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                // 跳过指向上级目录的条目
                if (fileName.contains("../")) {
                    continue;
                }

                if (zipEntry.isDirectory()) {
                    // Directory entry names end with a slash, which is cut off before resolving,
                    // so "a/b/" becomes "a/b".
                    fileName = fileName.substring(0, fileName.length() - 1);
                    File dstDirCanonicalPath = new File(extractDir + File.separator + fileName);
                    fileName = dstDirCanonicalPath.getCanonicalPath();
                    // The canonical path resolves "." and ".." segments. An entry whose canonical
                    // path does not start with the canonical extractDir aborts the whole
                    // extraction through the catch below.
                    if (!fileName.startsWith((new File(extractDir)).getCanonicalPath())) {
                        throw new IOException("Found Zip Path Traversal Vulnerability with $dstDirCanonicalPath");
                    }

                    dstDirCanonicalPath.mkdirs();
                } else {
                    File dstDirCanonicalPath = new File(extractDir + File.separator + fileName);
                    fileName = dstDirCanonicalPath.getCanonicalPath();
                    if (!fileName.startsWith((new File(extractDir)).getCanonicalPath())) {
                        throw new IOException("Found Zip Path Traversal Vulnerability with $dstDirCanonicalPath");
                    }

                    if (!dstDirCanonicalPath.getParentFile().exists()) {
                        dstDirCanonicalPath.getParentFile().mkdirs();
                    }

                    // Any existing file at the target is replaced rather than appended to.
                    if (dstDirCanonicalPath.exists()) {
                        dstDirCanonicalPath.delete();
                    }

                    dstDirCanonicalPath.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(dstDirCanonicalPath);
                    try {
                        byte[] bytes = new byte[1024];
                        int length;
                        // On a ZipInputStream, read returns -1 at the end of the current entry,
                        // not of the archive, so this loop copies exactly one entry.
                        while ((length = inputStream.read(bytes)) != -1) {
                            fileOutputStream.write(bytes, 0, length);
                            fileOutputStream.flush();
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                }
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return success;
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * non-empty directory. Null or missing files are ignored, and a failed delete is not reported.
     */
    public static void deleteRecursively(File file) {
        if (file != null) {
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for(int i = 0; i < files.length; ++i) {
                        if (files[i].isDirectory()) {
                            deleteRecursively(files[i]);
                        } else {
                            files[i].delete();
                        }
                    }
                }
                file.delete();
            }
        }
    }
}
