/*
 * Reads text and bytes from app assets, readers and input streams into memory. loadAsset opens a
 * named asset through the global PHA context and passes the stream to readStreamToString, which
 * reads it in 4096-char blocks and closes both the reader and the stream. readFully drains a
 * Reader into a String, and read/readToByte gather raw bytes in 2048-byte blocks; every reading
 * path closes its source when done.
 */
package com.taobao.pha.core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.pha.core.PHAGlobal;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class FileUtils {
    /**
     * Logs close failures and swallows them, so cleanup in a finally block cannot replace an
     * earlier result or exception.
     */
    private static void closeQuietly(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            Log.e("Browser", "close stream exception", e);
        }
    }

    public static String loadAsset(String file) {
        // Returns null when no context is set or the name is null or empty, but an empty string
        // when the asset cannot be opened, so callers can tell these cases apart.
        if(PHAGlobal.instance().context() == null) {
            return null;
        }
        if(TextUtils.isEmpty(file)) {
            return null;
        }
        try {
            return (readStreamToString(PHAGlobal.instance().context().getAssets().open(file)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String read(InputStream is) {
        // Decodes the bytes with the platform default charset; a null stream gives null.
        return is == null ? null : new String(readToByte(is));
    }

    public static String readFully(Reader in) throws IOException {
        try {
            final Writer writer = new StringWriter();
            final char[] buffer = new char[1024];
            // Only -1 ends the loop; any other count, including a short read, is appended as is.
            for (int count; (count = in.read(buffer)) != -1; ) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } finally {
            // The reader is closed even when reading throws, and the IOException still reaches the
            // caller.
            in.close();
        }
    }

    public static  String readStreamToString(InputStream inputStream) {
        String string;
        BufferedReader reader = null;
        try {
            // available() only sizes the builder; the loop below still reads until the reader
            // reports no more data.
            StringBuilder outputBuilder = new StringBuilder(inputStream.available() + 10);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            int CACHE_SIZE = 1024 * 4;
            char[] bs = new char[CACHE_SIZE];
            while (true) {
                int len = reader.read(bs);
                // A result of 0 or -1 ends the loop.
                if (len > 0) {
                    outputBuilder.append(bs, 0, len);
                } else {
                    break;
                }
            }
            string = outputBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the partial text is dropped and an empty string is returned; the
            // finally block still closes both the reader and the stream.
            return "";
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    private static byte[] readToByte(InputStream is) {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int readed;
        try {
            // Reads until -1; on an exception the bytes read so far are kept and returned, so a
            // failed read gives a possibly truncated array rather than null.
            while ((readed = is.read(buffer, 0, buffer.length)) >= 0) {
                baos.write(buffer, 0, readed);
            }
        } catch (Exception e) {
            Log.e("Browser", "readToByte", e);
        } finally {
            closeQuietly(is);
        }
        return baos.toByteArray();
    }
}
