/*
 * Fetches the whole body of a URL into memory with an HTTP GET: readFileFromUrl opens the
 * connection and hands its input stream to getBytesByInputStream, which copies it into a byte
 * array. Neither method throws; each failure is logged under the same tag and becomes a null
 * result, so callers must check for null.
 */
package com.alipay.alipaysecuritysdk.common.tool;

import com.alipay.alipaysecuritysdk.modules.core.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 **/
public class DownloadTool {
    /**
     * Copies the stream in 8 KB chunks until read returns -1 at end of stream; it returns null if
     * a read or write fails, because bytes is set only after the whole copy has succeeded.
     */
    private static byte[] getBytesByInputStream(InputStream is) {
        byte[] bytes = null;
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(baos);


        byte[] buffer = new byte[1024 * 8];
        int length = 0;
        try {
            while ((length = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, length);

            }
            // The buffered wrapper may still hold the last chunk, so it must be flushed before the
            // backing array is taken, or the tail of the data would be lost.
            bos.flush();
            bytes = baos.toByteArray();
        } catch (IOException e) {
            Logger2.error("SEC_SDK-edge", "read or write input error!");
        } finally {
            try {
                bos.close();
            } catch (IOException e1) {
                Logger2.error("SEC_SDK-edge", "close bos error!");
            }
            // Closing the buffered reader also closes the stream passed in.
            try {
                bis.close();
            } catch (IOException e1) {
                Logger2.error("SEC_SDK-edge", "close bis error!");
            }
        }
        return bytes;
    }

    /**
     * <p>readFileFromUrl.</p>
     *
     * @param url a {@link java.lang.String} object
     * @return an array of {@link byte} objects
     */
    public static byte[] readFileFromUrl(String url) {
        byte[] bytes = null;
        if (url == null) {
            return null;
        }

        HttpURLConnection urlConnection = null;
        InputStream is = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait at most 30 000 ms; a timeout raises an exception
            // that the catch below turns into a null result.
            urlConnection.setConnectTimeout(1000 * 30);
            urlConnection.setReadTimeout(1000 * 30);

            urlConnection.setRequestMethod("GET");
            is = urlConnection.getInputStream();
            bytes = getBytesByInputStream(is);
        } catch (Exception e) {
            Logger2.warn("SEC_SDK-edge", "read file from Url error!");
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger2.exception("SEC_SDK-edge", e);
                }
            }
        }
        return bytes;
    }
}
