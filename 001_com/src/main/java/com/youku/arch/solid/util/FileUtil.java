/*
 * Computes MD5 digests of files and streams as 32-character lowercase hex strings, and closes
 * streams while ignoring close errors. getFileMd5 opens the file and hands the stream to
 * getStreamMd5, which reads it in 100 KB chunks; bytesToHex formats a raw 16-byte digest using the
 * HEX_CHARS table.
 */
package com.youku.arch.solid.util;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtil {
    private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7',
            '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getFileMd5(File file){
        // A null or missing file yields an empty string and a failure opening it yields null; read
        // errors come back from getStreamMd5 as an empty string.
        if ((file == null) || (!file.exists())) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return getStreamMd5(in);
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String getStreamMd5(InputStream inputStream){
        if (inputStream == null) {
            return "";
        }

        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(inputStream);
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder(32);
            byte[] buffer = new byte[1024*100];
            int local = 0;
            while ((local = in.read(buffer)) != -1) {
                msgDigest.update(buffer, 0, local);
            }
            byte[] bytes = msgDigest.digest();
            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 forces a three-digit hex value whose leading 1 is then dropped,
                // keeping the zero padding: byte 0x0a gives 266, "10a", then "0a".
                sb.append(Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (Exception ex) {
            // 出错时返回空串
        } finally {
            // Closing the buffered wrapper also closes the caller's stream.
            closeQuietly(in);
        }
    return "";
    }

    /**
     * Closes the specified stream.
     *
     * @param stream The stream to close.
     */
    public static void closeQuietly(Closeable stream){
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Converts the given bytes to a hexadecimal string.
     *
     * @param bytes The bytes to convert.
     * @return A hexadecimal string representation.
     */
    public static String bytesToHex(byte[] bytes)
    {
        // Only the first 16 bytes are read, so the array must hold at least 16; each byte fills
        // two chars, high nibble first, so 0xAB gives "ab".
        char[] result = new char[32];
        int index = 0;
        for (int i = 0; i < 16; i++)
        {
            int current = bytes[i] & 0xFF;
            result[index++] = HEX_CHARS[current >>> 4];
            result[index++] = HEX_CHARS[current & 0xF];
        }
        return new String(result);
    }

}
