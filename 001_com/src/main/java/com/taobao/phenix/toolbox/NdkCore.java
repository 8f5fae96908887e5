package com.taobao.phenix.toolbox;

import android.graphics.Bitmap;

/**
 * Phenix's native helpers (CPU ABI, pinning a bitmap's pixels). They work only when the native
 * library "ndkcore" is loaded; isLoadedSuccess() tries once and says whether it was.
 */
public class NdkCore {
    private static Boolean sLoaded;

    public static synchronized boolean isLoadedSuccess() {
        if (sLoaded == null) {
            try {
                System.loadLibrary("ndkcore");
                sLoaded = true;
            } catch (Throwable e) {
                Logger.w("PHENIX.ALL", "[NdkCore] native library not loaded:%s", e.getMessage());
                sLoaded = false;
            }
        }
        return sLoaded;
    }

    public static native String nativeGetCpuAbi(String defaultAbi);

    public static native void nativePinBitmap(Bitmap bitmap);

    public static native void nativePinBitmapWithAddr(Bitmap bitmap, long[] pixelsAddr);
}
