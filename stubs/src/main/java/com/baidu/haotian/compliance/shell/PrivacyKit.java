/* Stand-in for the Haotian privacy-compliance SDK (com.baidu.haotian.compliance.* parts not in the tree): keeps the policy state and what it is given; no engine plugin or server is on board. */
package com.baidu.haotian.compliance.shell;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.haotian.compliance.xclient.privacycontrol.ui.DoubleListActivity;
import com.baidu.haotian.compliance.xclient.privacycontrol.ui.ThirdLibActivity;

import org.json.JSONObject;

/** The app's entry to the SDK: the user's policy answer, the start settings and the list pages. */
public class PrivacyKit {
    private static volatile boolean agreed;
    private static volatile PrvConfig config;
    private static volatile String appKey;

    public static void setAgreePolicy(Context context, boolean agree) {
        agreed = agree;
    }

    public static boolean isAgreePolicy() {
        return agreed;
    }

    /** Starts the SDK with the app key and settings. */
    public static void O000000o(Application application, String key, String secret, PrvConfig prvConfig) {
        appKey = key;
        config = prvConfig;
    }

    /** Opens the page listing the user's collected data; -1 when the data has no "tokens". */
    public static int gotoDoubleListUserPage(Context context, JSONObject tokenData) {
        String tokens = tokenData == null ? null : tokenData.optString("tokens", null);
        if (tokens == null || tokens.length() == 0) {
            return -1;
        }
        Intent intent = new Intent(context, DoubleListActivity.class).putExtra("tokens", tokens);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return 0;
    }

    /** Opens the page listing third-party libraries. */
    public static void gotoDoubleListThirdPage(Context context) {
        Intent intent = new Intent(context, ThirdLibActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
