package com.autonavi.indoor2d.sdk.binary;

/**
 * 工具类。
 * 提供byte数组与基本类型之间的大端转换方法。
 *
 */
public class BuildingUtil {

    /**
     * 将byte数组中从offset开始的4个字节按大端转为int类型。
     * 
     * @param b
     *        原byte数组
     * @param offset
     *        要处理的数据的起始位置
     * @return 转换后的int类型。
     */
    public static int byteToIntBigEndian(byte[] b, int offset) {
        // Reads b[offset] to b[offset+3] and throws ArrayIndexOutOfBoundsException unless offset+3
        // < b.length. The shifted bytes never overlap, so += acts as OR. Example: {0,0,1,2} gives
        // 258, and {ff,ff,ff,fe} gives -2.
        int targetInt = 0;
        for (int i = offset; i < offset + 4; i++) {
            targetInt += (b[i] & 0xff) << (((offset + 3) - i) * 8);
        }
        return targetInt;
    }


    /**
     * 将byte数组中从offset开始的2个字节按大端转为short类型。
     * 
     * @param b
     *        原byte数组
     * @param offset
     *        要处理的数据的起始位置
     * @return 转换后的short类型。
     */
    public static short byteToShortBigEndian(byte[] b, int offset) {
        // Compound += narrows to short on every step, so a high bit in the first byte gives a
        // negative result. Example: {0x80,0x01} gives -32767.
        short targetShort = 0;
        for (int i = offset; i < offset + 2; i++) {
            targetShort += (b[i] & 0xff) << (((offset + 1) - i) * 8);
        }
        return targetShort;
    }


    /**
     * 将byte数组中从offset开始的8个字节按大端转为long类型。
     * 
     * @param b
     *        原byte数组
     * @param offset
     *        要处理的数据的起始位置
     * @return 转换后的long类型。
     */
    public static long byteToLongBigEndian(byte[] b, int offset) {
        long targetLong = 0;
        for (int i = offset; i < offset + 8; i++) {
            // Widens to long before shifting. An int shift would only use the low 5 bits of the
            // count, so shifts of 32 or more would wrap.
            targetLong |= ((long) b[i] & 0xff) << (long) (((offset + 7) - i) * 8);
        }
        return targetLong;
    }


    /**
     * 将int的字节顺序反转
     * 
     * @param source
     *        原int值
     * @return 交换高低位后的int，例如 intToBigEndian(0xfaaaaafb) 返回 0xfbaaaafa
     */
    public static int intToBigEndian(int source) {
        // Swaps the bytes whatever the platform byte order is, and applying it twice gives back
        // the original value.
        return source << 24 | (source >>> 24 & 0xff) | (source << 8 & 0xff0000) | (source >>> 8 & 0xff00);
    }


    /**
     * 将long的字节顺序反转
     * 
     * @param source
     *        long
     * @return 交换高低位后的long
     */
    public static long longToBigEndian(long source) {
        return ((source & 0x00000000000000ffL) << 56) | ((source & 0x000000000000ff00L) << 40)
                | ((source & 0x0000000000ff0000L) << 24) | ((source & 0x00000000ff000000L) << 8)
                | ((source & 0x000000ff00000000L) >>> 8) | ((source & 0x0000ff0000000000L) >>> 24)
                | ((source & 0x00ff000000000000L) >>> 40) | ((source & 0xff00000000000000L) >>> 56);
    }


    /**
     * 将传入参数低2字节的顺序反转，结果按short符号扩展
     * 
     * @param source
     * @return
     */
    public static int shortToBigEndian(int source) {
        // Only the low 16 bits are used. Example: 0x1234 gives 0x3412, and 0x0080 gives 0x8000,
        // which is read as -32768.
        short rst = (short) source;
        return (short) ((rst << 8 & 0xff00) | (rst >>> 8 & 0xff));
    }
}
