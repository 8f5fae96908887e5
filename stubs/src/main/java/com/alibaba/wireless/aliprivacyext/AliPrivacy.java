/* Stand-in for the privacy extension SDK (com.alibaba.wireless.aliprivacyext): written from its callers. See README. */
package com.alibaba.wireless.aliprivacyext;

import android.content.Context;

/** The privacy SDK's entry; init keeps the application context. */
public class AliPrivacy {

    private static volatile Context context;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
