/*
 * Two static network helpers. One reports whether Wi-Fi is connected and answers false on any
 * error. The other is a blocking download: it streams a URL's body into tempPath + tempName and
 * returns that path, or null if any exception occurs.
 */
package com.alibaba.security.biometrics.facerecognition.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class NetworkUtils {

    public static boolean isWifiConnected(Context context) {
        try {
            // Any Throwable thrown here, including one from a null service or a null NetworkInfo,
            // is caught, so the method answers false instead of throwing.
            ConnectivityManager conManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = conManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public static String download(String urlSource, String tempPath, String tempName) {
        String filePkg = null;
        try {
            URL url = new URL(urlSource);
            URLConnection urlConnection = url.openConnection();
            InputStream is = urlConnection.getInputStream();
            // The length is only logged and never bounds the copy. It reads -1 when the server
            // sends no length.
            int size = urlConnection.getContentLength();
            Log.e("LogUtil", "contentLength = " + size);

            File dir = new File(tempPath);
            if (!dir.exists()) {
                // Only the last directory level is created and the result is not checked. If the
                // file then cannot be opened, the outer catch makes the method return null.
                dir.mkdir();
            }
            // The parts are joined by plain concatenation, so tempPath must end with a separator:
            // "/data/x/" + "a.zip" gives "/data/x/a.zip".
            String localPath = tempPath + tempName;

            File file = new File(localPath);
            if (file.exists()) {
                file.delete();
            }
            byte[] bs = new byte[1024];
            int len;
            // The nested finally blocks close the output stream first and then the input stream,
            // even when a read or write throws. The exception still reaches the outer catch, so
            // filePkg stays null.
            try {
                // 创建输出流
                OutputStream os = new FileOutputStream(localPath);
                try {
                    // 开始读取
                    while ((len = is.read(bs)) != -1) {
                        os.write(bs, 0, len);
                    }
                    Log.e("LogUtil", "download-finish");
                } finally {
                    // 完毕，关闭所有链接
                    os.close();
                }
            } finally {
                is.close();
            }
            // filePkg is set only after the copy loop reaches end of stream, so a non-null result
            // means the whole body was written.
            filePkg = localPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePkg;
    }
}
