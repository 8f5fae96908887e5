/*
 * Wraps the shared-preference helper to read and store the app environment, falling back to
 * GlobalVar.defaultEnv when none is stored. It also turns a project environment flag on or off,
 * where a non-empty stored string means on.
 */
package com.taobao.quatavio;

import android.text.TextUtils;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;

/**
 * 喵街本地环境切换
 * 默认为线上
 */
public class EnvironmentSwitcher {
    public static final String SPKEY_ENV = "env_miaojie";

    public static String getEnv() {
        String env = SharePreferenceHelper.getInstance().getEnv();
        if (TextUtils.isEmpty(env)) {
            return GlobalVar.defaultEnv;
        }
        return env;
    }

    public static void storeEnv(String env) {
        SharePreferenceHelper.getInstance().saveEnv(env);
    }

    public static void initEnv() {
        // Run this before getEnv so that an empty stored value resolves to prod.
        GlobalVar.defaultEnv = "prod";
    }

    public static String getProjectEnv() {
        return SharePreferenceHelper.getInstance().getDebugModeProjectEnv();
    }

    public static void closeProjectEnv() {
        SharePreferenceHelper.getInstance().removeDebugModeProjectEnv();
    }

    public static void openProjectEnv() {
        SharePreferenceHelper.getInstance().saveDebugModeProjectEnv("projectenv=true&newBuyUser=1");
    }
}
