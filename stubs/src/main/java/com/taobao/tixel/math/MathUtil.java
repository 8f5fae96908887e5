/* Stand-in for the video SDK's math helpers (com.taobao.tixel.math): integer alignment. See README. */
package com.taobao.tixel.math;

public final class MathUtil {

    /** The value rounded up to a multiple of alignment, a power of two. */
    public static int align2(int value, int alignment) {
        return (value + alignment - 1) & ~(alignment - 1);
    }
}
