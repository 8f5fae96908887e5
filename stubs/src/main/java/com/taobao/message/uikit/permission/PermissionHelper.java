/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.permission;

import android.content.Context;
import android.widget.Toast;

import java.util.Arrays;

/** Tells the user that permissions were refused. */
public final class PermissionHelper {
    public static void onPermissionDenied(Context context, String[] permissions) {
        if (context != null) {
            Toast.makeText(context, "Permission denied: " + Arrays.toString(permissions), Toast.LENGTH_SHORT).show();
        }
    }
}
