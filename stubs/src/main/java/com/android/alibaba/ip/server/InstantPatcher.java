/* Stand-in for the instant-patch loader (com.android.alibaba.ip.server): no patch is ever downloaded, so none is applied. */
package com.android.alibaba.ip.server;

import android.content.Context;

/** Applies a downloaded hot patch to the running app; with no patch present it does nothing. */
public class InstantPatcher {

    private final Context context;

    private InstantPatcher(Context context) {
        this.context = context;
    }

    public static InstantPatcher create(Context context) {
        return new InstantPatcher(context);
    }

    /** Applies the patch on disk, if any; false when there was none to apply. */
    public boolean applyPatch() {
        return false;
    }
}
