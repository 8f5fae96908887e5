/*
 * Opens another installed app for a share target. The public launch maps a SHARE_MEDIA value to
 * one or more package names. The private launch asks PackageManager for that package's launch
 * intent and starts it. For QQ, isWXAppInstalled picks the first of three packages that is
 * installed. A media value with no case, or a QQ request with none of its packages present, does
 * nothing.
 */
package com.taobao.quatavio.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformLaunchUtil {

    /**
     * Returns true when getPackageInfo finds the package; a missing package throws
     * NameNotFoundException and yields false. GET_UNINSTALLED_PACKAGES also matches packages that
     * were uninstalled but kept their data directory.
     */
    public static final boolean isWXAppInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        try {
            PackageInfo info = null;
            info = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null) {
                isInstalled = true;
            } else {
                isInstalled = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }

    public static void launch(Context context, SHARE_MEDIA med){
        switch (med){
            case WEIXIN:
                launch(context,"com.tencent.mm");
                break;
            case QQ:
                // The packages are tried in this order and only the first installed one is
                // launched.
                if(isWXAppInstalled(context,"com.tencent.mobileqq")){
                    launch(context,"com.tencent.mobileqq");
                }else if(isWXAppInstalled(context,"com.tencent.minihd.qq")){
                    launch(context,"com.tencent.minihd.qq");
                }else if (isWXAppInstalled(context,"com.qzone")){
                    launch(context,"com.qzone");
                }
                break;
            case SINA:
                launch(context,"com.sina.weibo");
                break;
            case DINGTALK:
                launch(context, "com.alibaba.android.rimet");
                break;
        }
    }

    /**
     * Quietly does nothing when the package has no launch intent, so callers need no check of
     * their own.
     */
    private static void launch(Context context,String packageName){
        Intent app = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // no launch intent when the app is not installed
        if (app == null) {
            return;
        }
        // NEW_TASK is required when the context is not an Activity, for example the application
        // context; CLEAR_TOP brings an existing instance of the target activity to the front.
        app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(app);
    }

}
