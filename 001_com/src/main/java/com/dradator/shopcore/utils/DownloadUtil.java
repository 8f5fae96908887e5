/*
 * Picks a storage directory for downloads and streams an OkHttp response body into a file. It
 * reports start, progress, finish or failure to a DownloadListener. downloadToFile blocks its
 * calling thread until the whole body has been read.
 */
package com.dradator.shopcore.utils;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.context.AppContextHolder2;
import okhttp3.ResponseBody;

public final class DownloadUtil {

    public static String getCacheDirPath() {
        String cacheDirPath;
        // Uses the app-specific external files directory when external storage is mounted, and the
        // internal cache directory otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDirPath = AppContextHolder2.appContext.getExternalFilesDir(
                    null).getAbsolutePath();
        } else {
            cacheDirPath = AppContextHolder2.appContext.getCacheDir().getAbsolutePath();
        }
        return cacheDirPath;
    }

    public static void downloadToFile(String savePath, ResponseBody body, DownloadListener listener) {
        File futureStudioIconFile = new File(savePath);
        InputStream inputStream = body.byteStream();
        long totalBytes = body.contentLength();
        listener.onStart();
        if (!futureStudioIconFile.exists()) {
            if (!futureStudioIconFile.getParentFile().exists()) {
                // mkdir creates only the last missing directory level.
                futureStudioIconFile.getParentFile().mkdir();
            }
            try {
                futureStudioIconFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                listener.onFail("createNewFile IOException");
            }
        }
        int total = 0;
        OutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(futureStudioIconFile));
            byte data[] = new byte[8192];
            long sum = 0;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((total = inputStream.read(data, 0, 8192)) != -1) {
                outputStream.write(data, 0, total);
                sum += total;
                // contentLength is -1 when the size is unknown, and then no progress is reported.
                // Progress is computed with long math, so 4096 of 8192 bytes gives 50.
                if (totalBytes > 0) {
                    int progress = (int) (sum * 100 / totalBytes);// Get Current Download Progress
                    listener.onProgress(progress);
                }
            }
            // Reached only after the whole stream is copied; read and write errors go to onFail
            // instead.
            listener.onFinish(futureStudioIconFile.getAbsolutePath());// Download complete
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFail("IOException");
        } finally {
            // Both streams are closed whether the copy succeeded or not; errors while closing are
            // only logged.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
