/* Stand-in for the code scan SDK (com.taobao.ma.*): decoding handed on to ZXing; the camera gives no frames. See README. */
package com.taobao.ma.core;

/** The SDK's start; ZXing needs no setup. */
public class Ma {
    private static boolean sInited;

    public static void init() {
        sInited = true;
    }
}
