/* Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.*): not a Samsung device, so the SDK is unsupported. See README. */
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {
    public SpassFingerprint(Context context) {
    }

    /** No Samsung fingerprint service, so no finger is registered. */
    public boolean hasRegisteredFinger() {
        return false;
    }
}
