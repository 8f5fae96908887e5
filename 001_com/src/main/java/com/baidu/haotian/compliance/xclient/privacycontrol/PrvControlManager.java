package com.baidu.haotian.compliance.xclient.privacycontrol;

import android.content.Context;

import com.baidu.haotian.compliance.shell.PrivacyKit;

import org.json.JSONObject;

/**
 * The double-list (privacy control) side of the SDK: the app context once initialised, the
 * config it was given, and the user's list pages.
 */
public class PrvControlManager {
    private static final PrvControlManager INSTANCE = new PrvControlManager();

    private volatile Context context;
    private volatile PrivacyControlConfig config = new PrivacyControlConfig.Builder().build();

    public static PrvControlManager getInstance() {
        return INSTANCE;
    }

    /** The application context; null until init, which keeps the control policies off. */
    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public PrivacyControlConfig getPrivacyControlConfig() {
        return config;
    }

    /** Null is ignored and the current config is kept. */
    public void setPrivacyControlConfig(PrivacyControlConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    /** Opens the page of third-party libraries. */
    public static void gotoDoubleListThirdPage(Context context) {
        PrivacyKit.gotoDoubleListThirdPage(context);
    }

    /** Opens the user's page for the SDKs named in the map; -1 when it names none. */
    public static int gotoDoubleListUserPage(Context context, JSONObject sdkNameMap) {
        return PrivacyKit.gotoDoubleListUserPage(context, sdkNameMap);
    }
}
