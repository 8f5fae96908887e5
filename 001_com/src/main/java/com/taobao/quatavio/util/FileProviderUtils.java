/*
 * Grants read and write access on a content URI to each app whose activity can handle a given
 * intent, so an outside activity such as a camera can use that URI.
 */
package com.taobao.quatavio.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class FileProviderUtils {

    /**
     * 为所有能处理该 intent 的应用授予 uri 的读写权限
     */
    public static void grantUriPermission(Context context, Intent intent, Uri takePhotoUri){
        // Only activities that match the default category are found, and each one's package gets
        // both grant flags.
        List<ResolveInfo> resInfoList =
                context.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, takePhotoUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
