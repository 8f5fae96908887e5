/*
 * Reads, writes and deletes small text files in the app's cache, using the external cache
 * directory when external storage is mounted and the internal one otherwise. Reads through
 * readCacheJson treat files older than one day as expired and delete them, so a file is served for
 * a day after its last write. Failures are only printed or ignored, and reads return an empty
 * builder rather than null.
 */
package com.taobao.quatavio;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class JsonStorageUtils {
    /**
     * The result of delete is ignored and any exception is swallowed, so callers get no signal
     * whether a file was removed.
     */
    public static void deleteJson(Context context, String fileName) {
        try {
            File file;
            if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
                file = context.getExternalCacheDir();
            } else {
                file = context.getCacheDir();
            }
            final File jsonFile = new File(file, fileName);
            jsonFile.delete();
        } catch (Exception ignore){
        }
    }

    /**
     * An expireDuration of zero or less means files never expire; otherwise a file whose
     * modification time is older than the duration is deleted as a side effect. Example: with one
     * day, a file last written 25 hours ago is removed and reported invalid.
     */
    private static boolean isValid(File jsonFile, long expireDuration) {
        if (jsonFile == null || !jsonFile.exists()) {
            return false;
        } else if (expireDuration <= 0) {
            return true;
        } else if (System.currentTimeMillis() - jsonFile.lastModified() > expireDuration) {
            jsonFile.delete();
            return false;
        }
        return true;
    }

    @NonNull
    public static StringBuilder readCacheJson(final Context context, final String fileName) {
        File file;
        if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            file = context.getExternalCacheDir();
        } else {
            file = context.getCacheDir();
        }
        // The one-day expiry is counted from the file's last modification, so every rewrite
        // through writeCacheJson restarts it.
        return readJson(context, file, fileName, TimeUnit.DAYS.toMillis(1), true);
    }

    @NonNull
    public static StringBuilder readJson(final Context context, File dir, final String fileName, final long expireDuration, final boolean checkValid) {
        BufferedReader bufferedReader = null;
        final StringBuilder stringBuilder = new StringBuilder();
        try {
            final File jsonFile = new File(dir, fileName);
            if (!jsonFile.exists()) {
                return stringBuilder;
            }

            if (checkValid && !isValid(jsonFile, expireDuration)) {
                return stringBuilder;
            }

            // readLine strips line terminators, so a multi-line file comes back joined into one
            // line with no separators.
            bufferedReader = new BufferedReader(new FileReader(jsonFile));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);

            }
        } catch (Exception e) {
            // On a read error the builder holds whatever was read before the failure.
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder;
    }

    public static void writeCacheJson(final Context context, final String data, final String fileName) {
        File file;
        if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            file = context.getExternalCacheDir();
        } else {
            file = context.getCacheDir();
        }
        writeJson(data, file, fileName);
    }

    public static void writeJson(final String data, File dir, final String fileName) {
        BufferedWriter bufferedWriter = null;
        try {
            final File jsonFile = new File(dir, fileName);
            if (!jsonFile.exists()) {
                jsonFile.createNewFile();
            }
            // FileWriter without append mode truncates the file, so each write replaces its whole
            // content.
            bufferedWriter = new BufferedWriter(new FileWriter(jsonFile));
            bufferedWriter.write(data);
            bufferedWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
