package com.autonavi.indoor.util;

import java.util.Arrays;

/** Array helpers of the indoor locating code. */
public final class MapUtils {
    private MapUtils() {
    }

    /** The first length bytes of data (padded with zeros when length is larger). */
    public static byte[] copyOf(byte[] data, int length) {
        return Arrays.copyOf(data, length);
    }
}
