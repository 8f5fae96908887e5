package com.alipay.mobile.verifyidentity.log.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Cache Util Class
 *
 */
public class FileCacheUtil {

    private static final String LOG_TAG = FileCacheUtil.class.getSimpleName();

    /**
     * write the content to specified file
     * @param fileName
     * @param content
     * @param context
     * @return
     */
    public static boolean write(String fileName, String content, Context context) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        if (null == content) {
            content = "";
        }

        BufferedOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // The name is resolved under the app cache directory and may contain subdirectories,
            // which are created first.
            File cacheFile = new File(context.getCacheDir(), fileName);

            if (!cacheFile.getParentFile().exists()) {
                cacheFile.getParentFile().mkdirs();
            }

            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }

            // Without append mode the stream truncates the file, so the new content replaces
            // anything written earlier.
            outputStream = new BufferedOutputStream(new FileOutputStream(cacheFile));

            //set content
            if (TextUtils.equals(content, "")) {
                outputStream.write(content.getBytes());
            } else {
                // Both getBytes here and new String in read use the platform default charset, so
                // writer and reader must run with the same one.
                inputStream = new ByteArrayInputStream(content.getBytes());
                byte[] byteBuffer = new byte[1024];
                int readSize;
                while ((readSize = inputStream.read(byteBuffer)) != -1) {
                    outputStream.write(byteBuffer, 0, readSize);
                }
            }

            outputStream.flush();
            return true;
        } catch (Throwable t) {
            VerifyLogCat.e(LOG_TAG, t);
            return false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                VerifyLogCat.w(LOG_TAG, e);
            }

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                VerifyLogCat.w(LOG_TAG, e);
            }
        }
    }

    /**
     * read the String content from the specified file.
     * return the String read from file or null if throw exception
     * @param cacheFile
     * @return
     */
    public static String read(File cacheFile) {
        String result = null;
        // A null or missing file, or a read error, gives null; an existing empty file gives "".
        if (cacheFile != null && cacheFile.exists()) {
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();

            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(cacheFile);
                byte[] readByte = new byte[1024];
                int size = 0;

                // read the file content to the byte buffer, then decode it once
                while ((size = fileInputStream.read(readByte)) != -1) {
                    byteOutput.write(readByte, 0, size);
                }

                result = new String(byteOutput.toByteArray());
            } catch (Exception e) {
                VerifyLogCat.w(LOG_TAG, e);
            } finally {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (Exception e) {
                    VerifyLogCat.w(LOG_TAG, e);
                }
            }

        }
          return result;
    }

    /**
     * Delete the file or the directory (with its
     * children). if the file is a directory, delete all the files on the dir.
     * @param dir
     * @return
     */
    public static boolean delete(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }

        return delete(new File(dir));
    }

    /**
     * A file that does not exist counts as deleted. A directory is emptied first because
     * File.delete fails on a non-empty directory.
     */
    public static boolean delete(File file) {
        boolean deleted = true;
        if (file.exists()) {
            if (file.isDirectory()) {
                clearDir(file.getAbsolutePath());
            }
            deleted = file.delete();
        }
        return deleted;
    }

    /**
     * delete all the files in "dir" path
     * @param dir
     */
    public static boolean clearDir(String dir) {
        return clearDir(dir, null);
    }

    /**
     * delete the files except the fileNames' file in "dir" path
     * @param dir
     * @param fileNameList
     */
    public static boolean clearDir(String dir, List<String> fileNameList) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }

        File file = new File(dir);
        if (!file.isDirectory()) {
            return false;
        }

        if (!file.exists()) {
            return true;
        }

        File[] allFiles = file.listFiles();
        if (allFiles == null || allFiles.length == 0) {
            return true;
        }

        for (File f : allFiles) {
            // Kept names are matched against direct children only. Nested directories are emptied
            // completely because the recursion passes no list. Failed deletes are ignored, and the
            // method still returns true.
            if (fileNameList == null || !fileNameList.contains(f.getName())) {
                if (f.isDirectory()) {
                    clearDir(f.getAbsolutePath());
                }
                f.delete();
            }
        }

        return true;
    }

}
