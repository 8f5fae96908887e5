/*
 * Keeps one process-wide registry that maps a target name to an MDCLayout and routes view
 * placement through it. Callers register a layout with registerLayoutPlugin, and layout then looks
 * it up by the same name and hands it the path, child and parent. If the arguments are empty or
 * null, or no layout is registered under the name, layout logs an error and adds nothing.
 */
package com.taobao.message.container.common.layout;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

public class LayoutManager {
    private static final String TAG = "LayoutManager";

    private Map<String, MDCLayout>         mPlugins;

    /**
     * The instance is built when instance() first loads this holder class, and class
     * initialization runs only once.
     */
    private static class SingletonHolder {
        private static LayoutManager instance = new LayoutManager();
    }

    public static LayoutManager instance() {
        return SingletonHolder.instance;
    }

    @Nullable
    public MDCLayout getLayoutPlugin(String targetName) {
        return mPlugins.get(targetName);
    }

    public void layout(ViewGroup parent, View child, String targetClassName, String pathName) {
        if (TextUtils.isEmpty(pathName) || TextUtils.isEmpty(targetClassName) || parent == null || child == null) {
            MessageLog.e(TAG, "MDCLayout param error!!!");
            return;
        }
        MDCLayout plugin = getLayoutPlugin(targetClassName);
        if (plugin == null) {
            MessageLog.e("Can't find target MDCLayout!!!");
            return;
        }
        plugin.addView(pathName, child, parent);
    }

    public void registerLayoutPlugin(String targetName, MDCLayout layoutPlugin) {
        // A second registration under the same name replaces the first.
        mPlugins.put(targetName, layoutPlugin);
    }

    private LayoutManager() {
        mPlugins = new HashMap<>();
    }
}
