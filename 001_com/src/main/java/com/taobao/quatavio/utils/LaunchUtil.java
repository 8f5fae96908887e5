/*
 * Static launch helpers: copying navigation and push extras from one intent to another, comparing
 * a stored version string with the running version name, and opening the login page.
 */
package com.taobao.quatavio.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.util.MjLoginUtil;

public class LaunchUtil {

    /**
     * Runs NavUrls.handleInitActivityIntent on the source before reading it, then copies all three
     * extras only when external_nav_url is non-empty; missing from_push_message and message_id
     * default to 0. A null source copies nothing, but the target must be non-null whenever a URL
     * is present.
     */
    public static void copyIntentParams(Intent srcIntent, Intent intent) {
        if (srcIntent != null) {
            NavUrls.handleInitActivityIntent(srcIntent);
            String externalNavUrl = srcIntent.getStringExtra("external_nav_url");
            int isFromPushMessage = srcIntent.getIntExtra("from_push_message", 0);
            long messageId = srcIntent.getLongExtra("message_id", 0l);
            if (!TextUtils.isEmpty(externalNavUrl)) {
                intent.putExtra("external_nav_url", externalNavUrl);
                intent.putExtra("from_push_message", isFromPushMessage);
                intent.putExtra("message_id", messageId);
            }
        }
    }

    /**
     * Only reads last_version_code, so the result stays true until some other code stores the
     * current version name there.
     */
    public static boolean isNewVersionFirstLaunch(){
        String lastVersionCode = SharePreferenceHelper.getInstance().getSharedPreferences().getString("last_version_code","");
        if (!TextUtils.equals(lastVersionCode,SystemUtil.getVersionName())){
            return true;
        }
        return false;
    }

    /** Opens the login screen over the activity (nothing when someone is signed in). */
    public static void startLoginActivity(Activity activity) {
        MjLoginUtil.openLoginPage(activity);
    }
}
