/* Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.*): not a Samsung device, so the SDK is unsupported. See README. */
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {
    /** The device is not one the SDK supports. */
    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("Samsung Pass is not available", SsdkUnsupportedException.VENDOR_NOT_SUPPORTED);
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }
}
