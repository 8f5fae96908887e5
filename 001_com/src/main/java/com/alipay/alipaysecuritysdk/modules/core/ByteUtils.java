/*
 * Static byte helpers: an emptiness check that treats null like a zero-length array, conversion of
 * a long into eight big-endian bytes, and rendering of bytes as lowercase hex.
 */
package com.alipay.alipaysecuritysdk.modules.core;

/**
 * @Description: Byte 工具类
 **/
public class ByteUtils {

    public static boolean isEmptyBytes(byte[] b) {
        return b == null || b.length == 0;
    }

    public static byte[] longToBytes(long time) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Byte 0 takes bits 56-63 and byte 7 takes bits 0-7, so the most significant byte
            // comes first.
            int offset = 64 - (i + 1) * 8;
            b[i] = (byte) ((time >> offset) & 0xff);
        }
        return b;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte a : bytes) {
            // A Byte argument to %02x prints as an unsigned two-digit value, so -1 becomes "ff".
            sb.append(String.format("%02x", a));
        }
        return sb.toString();
    }

}
