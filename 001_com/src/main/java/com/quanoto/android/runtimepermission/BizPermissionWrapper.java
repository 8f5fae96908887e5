package com.quanoto.android.runtimepermission;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps which permissions the user granted to which business (on top of the system grant).
 */
final class BizPermissionWrapper {

    private static final String SP_NAME = "runtime_biz_permissions";

    private BizPermissionWrapper() {
    }

    /** @return whether the user granted this permission to this business */
    static boolean checkSelfBizPermission(Context context, String bizName, String permission) {
        if (context == null || TextUtils.isEmpty(bizName) || TextUtils.isEmpty(permission)) {
            return false;
        }
        return sp(context).getBoolean(key(bizName, permission), false);
    }

    /** Keeps the user's answers of a request: granted or not, permission by permission. */
    static void setBizPermissionsStatus(Context context, String bizName, String[] permissions, int[] grantResults) {
        if (context == null || TextUtils.isEmpty(bizName) || permissions == null || grantResults == null) {
            return;
        }
        SharedPreferences.Editor editor = sp(context).edit();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (!TextUtils.isEmpty(permissions[i])) {
                editor.putBoolean(key(bizName, permissions[i]), grantResults[i] == PermissionUtil.PERMISSION_GRANTED);
            }
        }
        editor.apply();
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String key(String bizName, String permission) {
        return bizName + "|" + permission;
    }
}
