/* Stand-in for the security SDK's installed-app list (com.ali.money.shield.mssdk.app.manager.AppInfoManager): the packages the platform reports installed. See README. */
package com.ali.money.shield.mssdk.app.manager;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class AppInfoManager {
    private static AppInfoManager instance;
    private final Context context;

    private AppInfoManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized AppInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoManager(context);
        }
        return instance;
    }

    public List<PackageInfo> getInstalledApps() {
        return context.getPackageManager().getInstalledPackages(0);
    }
}
