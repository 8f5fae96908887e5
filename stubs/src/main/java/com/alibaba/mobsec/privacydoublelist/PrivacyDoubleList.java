/* Stand-in for the privacy API watch list SDK (com.alibaba.mobsec.privacydoublelist): written from its callers. See README. */
package com.alibaba.mobsec.privacydoublelist;

import android.content.Context;

/** The watch list's single instance; init keeps the application context. */
public class PrivacyDoubleList {

    private static final PrivacyDoubleList INSTANCE = new PrivacyDoubleList();

    private volatile Context context;

    private PrivacyDoubleList() {
    }

    public static PrivacyDoubleList getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
