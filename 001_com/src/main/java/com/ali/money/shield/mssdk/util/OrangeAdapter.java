/*
 * Keeps the next_launcher switch in the local GlobalConfig store and updates it from the Orange
 * namespace alimssdk. init stores the context, requests the namespace's configs, and registers a
 * listener. Each update rewrites the stored int. isNextLauncherEnabled reads the stored int with
 * default 1, so the switch is on until a config says otherwise. init must run before any update
 * arrives, because the listener writes through appContext.
 */
package com.ali.money.shield.mssdk.util;

import android.content.Context;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * 通过Orange配置下发next_launcher开关
 *
 */
public class OrangeAdapter {
    private static String[] namespaces = {"alimssdk"};
    private static Context appContext = null;

    public static Boolean isNextLauncherEnabled(Context context) {
        // Any stored value other than 1 counts as off, and a never-written key counts as on.
        int enabled = GlobalConfig.getIntConfig(context, "next_launcher", 1);
        return enabled == 1;
    }


    public static void init(Context context) {
        appContext = context;
        OrangeConfig.getInstance().getConfigs("alimssdk");
        OrangeAdapter.OrangeListener listener = new OrangeAdapter.OrangeListener();
        OrangeConfig.getInstance().registerListener(namespaces, listener, false);
    }

    private static class OrangeListener implements OConfigListener {
        @Override
        public void onConfigUpdate(String namespace, Map<String, String> map) {
            try {
                // The listener ignores the namespace and map it is given and re-reads the whole
                // namespace.
                Map<String, String> configs = OrangeConfig.getInstance().getConfigs("alimssdk");
                if (configs != null) {
                    String enableStr = configs.get("next_launcher");
                    if (enableStr != null) {
                        // Only the exact string "true" turns it on. Values such as "TRUE" or "1"
                        // store 0, and a missing key leaves the stored value unchanged.
                        if (enableStr.equals("true")) {
                            GlobalConfig.setIntConfig(appContext, "next_launcher", 1);
                        } else {
                            GlobalConfig.setIntConfig(appContext, "next_launcher", 0);
                        }
                    }

                    LogUtil.logInfo("MS-SDK", "get orange state " + enableStr);
                }
            } catch (Exception e) {
                LogUtil.logError("MS-SDK", "onConfigUpdate : " + e.getMessage());
            }
        }
    }
}
