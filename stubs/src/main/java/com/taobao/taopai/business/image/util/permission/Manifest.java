/* Stand-in for the video SDK's permission helpers (com.taobao.taopai.business.image.util.permission): whether permissions are granted. See README. */
package com.taobao.taopai.business.image.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Manifest {

    public static final class Permission {

        /** True when every one of the permissions is granted to the app. */
        public static boolean isPermissionGranted(Context context, String[] permissions) {
            for (String permission : permissions) {
                if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}
