/* Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.*): not a Samsung device, so the SDK is unsupported. See README. */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public static final int VENDOR_NOT_SUPPORTED = 0;

    private final int type;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        this.type = type;
    }
}
