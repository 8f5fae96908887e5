/*
 * Byte-level helpers for the protocol: integer and short conversion, IPv4 string conversion, the
 * block padding applied before AES, buffer copying and a 16-bit checksum. The short, long and
 * readIntAt helpers are big-endian, while intToBytes and readLittleEndianInt are little-endian.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;
import java.util.Random;

public class Utils {

    public static final int SHORT_SIZE = Short.SIZE / Byte.SIZE;
    public static final int BLOCK_SIZE = 16;
    /**
     * Fills the tail of a padded block after the data.
     */
    public static final byte PAD_BYTE = (byte) 123;

    /**
     * Little-endian: 0x0A000001 gives {0x01, 0x00, 0x00, 0x0A}.
     */
    public static byte[] intToBytes(final int i) {
        byte[] b = new byte[4];
        b[0] = (byte) (i & 0xFF);
        b[1] = (byte) ((i & 0xFF00) >> 8);
        b[2] = (byte) ((i & 0xFF0000) >> 16);
        b[3] = (byte) ((i & 0xFF000000) >> 24);
        return b;
    }

    /**
     * Big-endian, keeping only the low size bytes: longToBytes(0x0102, 2) gives {0x01, 0x02}.
     */
    public static byte[] longToBytes(long val, int size) {
        byte[] buffer = new byte[size];
        for (int i = 0; i < buffer.length; i++) {
            int offset = (buffer.length - 1 - i) * 8;
            buffer[i] = (byte) (val >> offset);
        }
        return buffer;
    }

    public static long bytesToLong(byte[] buffer) {
        long result = 0;
        for (int i = 0; i < buffer.length; i++) {
            int offset = (buffer.length - 1 - i) * 8;
            // The mask drops the sign extension of a negative byte, so 0xFF contributes 0xFF at
            // its position and not a run of ones.
            result |= ((long) buffer[i] << offset) & (0xffL << offset);
        }
        return result;
    }

    public static short readShort(byte[] buffer) {
        return readShortAt(buffer, 0, SHORT_SIZE);
    }

    public static byte[] shortToBytes(final short val) {
        byte[] buffer = new byte[SHORT_SIZE];
        //low byte
        int offset = 1;
        buffer[offset] = (byte) val;
        //high byte
        offset = 0;
        buffer[offset] = (byte) ((val >> 8) & 0xff);
        return buffer;
    }

    /**
     * Signed big-endian: {0xFF, 0xFE} reads as -2, while readUnsignedShortAt returns 65534 for the
     * same bytes.
     */
    public static short readShortAt(byte[] byteArray, int offset, int size) {
        if (size != SHORT_SIZE || (offset + size) > byteArray.length) {
            throw new IllegalArgumentException("byte array length error, " + size + ", " + offset);
        }
        return (short) (byteArray[offset] << 8 | byteArray[offset + 1] & 0xff);
    }

    public static int readUnsignedShortAt(byte[] byteArray, int offset, int size) {
        if (size != SHORT_SIZE || (offset + size) > byteArray.length) {
            throw new IllegalArgumentException("byte array length error, " + size + ", " + offset);
        }
        return (byteArray[offset] & 0xff) << 8 | byteArray[offset + 1] & 0xff;
    }

    public static int readIntAt(byte[] byteArray, int offset, int size) {
        if (size != Integer.SIZE / Byte.SIZE || (offset + size) > byteArray.length) {
            throw new IllegalArgumentException("byte array length error, " + size + ", " + offset);
        }
        int value = 0;
        for (int i = offset; i < offset + size; i++) {
            // The shifted-in bits are zero, so XOR acts as OR; {0, 0, 1, 0} reads as 256.
            value = (value << 8) ^ (byteArray[i] & 0xFF);
        }
        return value;
    }

    /**
     * 转成小端序int
     */
    public static int readLittleEndianInt(byte[] byteArray, int offset) {
        int value = byteArray[offset] & 0xFF
                | byteArray[offset + 1] << 8 & 0xFF00
                | byteArray[offset + 2] << 16 & 0xFF0000
                | byteArray[offset + 3] << 24 & 0xFF000000;
        return value;
    }

    public static String intToIpString(int i) {
        byte[] bytes = intToBytes(i);
        StringBuilder sb = new StringBuilder();
        for (int seg = 0; seg < 4; seg++) {
            sb.append(bytes[seg] & 0xFF);
            if (seg < 3) {
                sb.append(".");
            }
        }
        return sb.toString();
    }

    /**
     * Returns -1 unless the string has exactly four dot-separated parts. Each part is cast to a
     * byte, so 256 becomes 0.
     */
    public static int ipStringToInt(String ip) {
        String[] ipStrs = ip.split("\\.");
        if (ipStrs.length != 4) {
            return -1;
        } else {
            byte[] ipByte = new byte[4];
            for (int i = 0; i < ipByte.length; i++)
                ipByte[i] = (byte) Integer.parseInt(ipStrs[i]);
            return Utils.readLittleEndianInt(ipByte, 0);
        }
    }

    public static int writeShort(byte[] array, int offset, short val) {
        // check for enough room
        if ((array.length - offset) < SHORT_SIZE) {
            throw new IllegalArgumentException("Not enough room to put a short at " +
                    "offset " + offset + " in a " + array.length + " byte array");
        }

        array[offset + 1] = (byte) val;
        array[offset + 0] = (byte) (val >> 8);

        return offset + SHORT_SIZE;
    }

    public static boolean isNullOrEmpty(String str) {
        return !(str != null && str.length() != 0);
    }

    /**
     * The first byte holds the pad count: a 16-byte block starting with 10 yields the 5 bytes
     * after it.
     */
    public static byte[] unpad(byte[] src) {
        int padLen = src[0];
        byte[] dst = new byte[src.length - 1 - padLen];
        System.arraycopy(src, 1, dst, 0, dst.length);
        return dst;
    }

    /**
     * One length byte plus the data, rounded up to a multiple of BLOCK_SIZE. A len of 5 gives
     * padLen 10 and 16 bytes, 15 gives 0 and 16 bytes, and 16 gives 15 and 32 bytes.
     */
    public static byte[] pad(byte[] src, int offset, int len) {
        int totalLen = len + 1;
        int padLen = (BLOCK_SIZE - totalLen % BLOCK_SIZE) % BLOCK_SIZE;
        byte[] dst = new byte[1 + len + padLen];
        dst[0] = (byte) padLen;
        System.arraycopy(src, offset, dst, 1, len);
        for (int i = totalLen; i < dst.length; i++) {
            dst[i] = PAD_BYTE;
        }
        return dst;
    }

    /**
     * Copies limit bytes from the start of the backing array, so the buffer must be array-backed
     * and flipped with its position at 0.
     */
    public static byte[] toArray(ByteBuffer buffer) {
        byte[] array = new byte[buffer.limit()];
        System.arraycopy(buffer.array(), buffer.arrayOffset(), array, 0, array.length);
        return array;
    }

    // 16-bit one's complement checksum over little-endian words
    public static int checksum(byte[] buf) {
        // For example, {0x01, 0x02} sums the word 0x0201 and returns 0xFDFE. Carries out of 16
        // bits are folded back in, and an odd last byte is taken as a low byte with a zero high
        // byte.
        int length = buf.length;
        int sum = 0;
        for (int i = 0; i < length; i += 2) {
            int low = buf[i] & 0xff;
            int high = i + 1 >= length ? 0 : buf[i + 1] << 8 & 0xff00;
            int total = sum + (low + high);
            sum = (total >> 16) + (total & 0xffff);
        }
        return ~sum & 0xffff;
    }

    /**
     * Creates a fresh Random on each call and keeps the low 16 bits, giving a value in 0..65535.
     */
    public static int randomShort() {
        final Random r = new Random();
        return 0xFFFF & r.nextInt();
    }
}
