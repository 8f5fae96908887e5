/* Stand-in for the video SDK's native support (com.taobao.tixel.jni): helpers for values that native code hands over. See README. */
package com.taobao.tixel.jni;

/**
 * Native code hands a 64-bit address over as two ints (a Message's arg1 and arg2).
 */
public final class NativeSupport {

    /** The address whose low 32 bits are low and high 32 bits are high. */
    public static long getAddress(int low, int high) {
        return ((long) high << 32) | (low & 0xffffffffL);
    }
}
