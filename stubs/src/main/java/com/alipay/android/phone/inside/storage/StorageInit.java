/* Stand-in for the Alipay inside SDK's storage setup (com.alipay.android.phone.inside.storage): stores in the running app's files and preferences. */
package com.alipay.android.phone.inside.storage;

import android.content.Context;

import com.alipay.android.phone.inside.framework.LauncherApplication;

/** The context the SDK's storage writes through: the one set by init, else the running application. */
public final class StorageInit {
    private static volatile Context sContext;

    public static Context getContext() {
        Context context = sContext;
        return context != null ? context : LauncherApplication.getInstance();
    }
}
