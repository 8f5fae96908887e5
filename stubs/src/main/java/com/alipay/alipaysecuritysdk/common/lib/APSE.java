/* Stand-in for the security SDK's native library loader (com.alipay.alipaysecuritysdk.common.lib.APSE): the app ships no native security library. See README. */
package com.alipay.alipaysecuritysdk.common.lib;

/** Loads one of the SDK's native libraries by index. */
public class APSE {

    private final int index;

    public APSE(int index) {
        this.index = index;
    }

    /** Always fails: the library is not part of this app (callers treat a failed load as absent). */
    public void load() {
        throw new UnsatisfiedLinkError("security native library " + index + " is not shipped with this app");
    }
}
