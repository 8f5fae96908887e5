/* Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.*): asks the package manager whether DingTalk is installed. See README. */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether DingTalk can take a share: installed (the configured package, or the standard one when
 * not forced) is all this stand-in checks.
 */
public class DDShareApiV2 {
    private static final String STANDARD_PACKAGE = "com.alibaba.android.rimet";

    private final Context context;

    public DDShareApiV2(Context context, String appId, boolean checkSignature) {
        this.context = context;
    }

    public boolean isDDAppInstalled() {
        DDShareConfiguration config = DDShareConfiguration.get();
        return installed(config.getTargetPackageName()) || (!config.isForceTarget() && installed(STANDARD_PACKAGE));
    }

    public boolean isDDSupportAPI() {
        return isDDAppInstalled();
    }

    private boolean installed(String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
