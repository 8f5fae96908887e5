/* Stand-in for the Alipay inside SDK's host info (com.alipay.android.phone.inside.common.info): the host is known by its package name. */
package com.alipay.android.phone.inside.common.info;

import android.app.Application;

import com.alipay.android.phone.inside.framework.LauncherApplication;

public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /** The host's product id: its package name (null before there is an application). */
    public String getProductID() {
        Application app = LauncherApplication.getInstance();
        return app == null ? null : app.getPackageName();
    }
}
