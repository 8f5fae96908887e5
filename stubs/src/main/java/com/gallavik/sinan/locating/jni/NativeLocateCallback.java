/* Stand-in for the indoor locating native bridge (com.gallavik.sinan.locating.jni.*): no native library, no fix. See README. */
package com.gallavik.sinan.locating.jni;

/** Told of each position the locating engine computes. */
public interface NativeLocateCallback {
    void onNativeLocateResult(PositionInfo info, int flag);
}
