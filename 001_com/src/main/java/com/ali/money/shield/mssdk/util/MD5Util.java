/*
 * Hashing helpers: a CRC32 of a string, and digests of a file, a string and a set of app
 * signatures, all rendered as hex through HEX_DIGITS. The file and string digests share one static
 * MessageDigest created in the static block. They lock on it because a MessageDigest keeps state
 * between update and digest. digest() resets it for the next caller.
 */
package com.ali.money.shield.mssdk.util;

import android.content.pm.Signature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

/**
 * 文件MD5工具类
 *
 */
public class MD5Util {

    static char[] HEX_DIGITS = {};

    protected static MessageDigest messageDigest = null;

    static {
        try {
            messageDigest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.logError("MS-SDK", "not support MD5Util");
        }
    }

    /**
     * Returns the CRC32 of the default-charset bytes as an unsigned decimal string, for example
     * value 3 becomes "3". Any failure, including a null input, yields an empty string.
     */
    public static String getCrc32(String input) {
        try {
            try {
                CRC32 crc32 = new CRC32();
                crc32.update(input.getBytes());
                return String.valueOf(crc32.getValue());
            } catch (Exception e) {
                LogUtil.logError("MS-SDK", e.getMessage() + "");
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Writes two characters per byte, high nibble first. For byte 0xAB, (0xAB & 240) >>> 4 is 10
     * and 0xAB & 15 is 11, giving HEX_DIGITS[10] then HEX_DIGITS[11]. Masking before the shift
     * keeps negative bytes in range 0 to 15.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder MD5 = new StringBuilder(2 * bytes.length);
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = (bytes[i] & 240) >>> 4;
            MD5.append(HEX_DIGITS[digital]);
            digital = bytes[i] & 15;
            MD5.append(HEX_DIGITS[digital]);
        }
        return MD5.toString();
    }

    /**
     * Reads the file in 1024-byte chunks and yields the thread after every 1024 chunks, about 1
     * MiB. The elapsed time is logged at info level.
     */
    public static String getFileMd5(File file) throws IOException {
        long start = System.currentTimeMillis();
        FileInputStream fin;
        fin = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int len = 0;
        int i = 0;
        // The lock is held for the whole file, so a concurrent md5 call waits until the file is
        // done.
        synchronized (messageDigest) {
            while ((len = fin.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
                i++;
                if (1024 == i) {
                    Thread.yield();
                    i = 0;
                }
            }
            fin.close();
            String ret = toHexString(messageDigest.digest());
            long end = System.currentTimeMillis();
            LogUtil.logInfo("MS-SDK", "MD5Util.getFileMD5String cost: " + (end - start) + "");
            return ret;
        }
    }

    public static String md5(String input) {
        synchronized (messageDigest) {
            // digest(byte[]) updates and resets in one step, leaving the shared digest clean for
            // the next caller.
            return toHexString(messageDigest.digest(input.getBytes()));
        }
    }

    public static String getSignatureMd5(Signature[] sigs) {
        try {
            // A fresh digest per call, so this does not take the shared lock.
            MessageDigest digest = MessageDigest.getInstance("");
            if (sigs != null) {
                // Signatures are fed in array order, so reordering them changes the result. A null
                // array digests no input.
                for (Signature sig : sigs) {
                    digest.update(sig.toByteArray());
                }
            }
            return MD5Util.bytesToHex(digest.digest());
        } catch (Exception ex) {
            return "";
        }
    }

    private static void appendHexByte(byte b, StringBuffer buf) {

        // Masking with 0xf0 gives an int from 0 to 240, so the shift always yields an index from 0
        // to 15.
        char high = HEX_DIGITS[(b & 0xf0) >> 4];
        char low = HEX_DIGITS[b & 0x0f];
        buf.append(high);
        buf.append(low);
    }

    /**
     * Covers bytes from start up to, but not including, start + len.
     */
    private static String bytesToHex(byte[] bytes, int start, int len) {
        StringBuffer buf = new StringBuffer(len * 2);
        int end = start + len;
        for (int i = start; i < end; i++) {
            appendHexByte(bytes[i], buf);
        }
        return buf.toString();
    }

    private static String toHexString(byte[] bytes) {
        return bytesToHex(bytes, 0, bytes.length);
    }

}
