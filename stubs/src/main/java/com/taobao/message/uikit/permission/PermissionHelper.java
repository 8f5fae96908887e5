/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.permission;

import com.taobao.quatavio.activity.HuoYanActivity;
import com.taobao.quatavio.activity.MapWebViewX5Activity;
import android.content.Context;
import android.app.Activity;

public class PermissionHelper {

    public static void onPermissionDenied(HuoYanActivity huoYanActivity, String[] stringArray) {
    }

    public static void onPermissionDenied(MapWebViewX5Activity mapWebViewX5Activity, String[] stringArray) {
    }

    public static void onPermissionDenied(Context context, String[] stringArray) {
    }

    public static void onPermissionDenied(Activity activity, String[] stringArray) {
    }
}
