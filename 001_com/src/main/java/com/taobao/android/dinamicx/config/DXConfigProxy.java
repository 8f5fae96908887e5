/*
 * Wraps the config interface that DXGlobalCenter holds when this proxy is built, and forwards
 * every call to it. When that interface was absent, each method falls back to defaultValue, null
 * or a no-op instead. Only getConfig also copies each value it reads into shared preferences
 * through DXSharedPreferenceUtil.
 */
package com.taobao.android.dinamicx.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.DXGlobalCenter;
import com.taobao.android.dinamicx.util.DXSharedPreferenceUtil;

import java.util.Map;

/**
 * dx config 代理，并且把orange配置透出到 sharepreference里
 */
public class DXConfigProxy implements IDXConfigInterface {
    /**
     * Set once in the constructor and never reassigned here. If it is null then, every method
     * takes its fallback path for the life of this instance, even if DXGlobalCenter gets an
     * interface later.
     */
    private IDXConfigInterface orangeConfigInterface;

    public DXConfigProxy() {
        this.orangeConfigInterface = DXGlobalCenter.getDxConfigInterface();
    }

    @Override
    public void forceCheckUpdate() {
        // With no interface this is a silent no-op; nothing is refreshed.
        if (orangeConfigInterface == null) {
            return;
        }
        orangeConfigInterface.forceCheckUpdate();
    }

    @Override
    public String getConfig(@NonNull String groupName, @NonNull String key, @Nullable String defaultValue) {
        if (this.orangeConfigInterface == null) {
            // Nothing is stored when there is no interface. The caller's defaultValue comes back as
            // is.
            return defaultValue;
        }
        String r = this.orangeConfigInterface.getConfig(groupName, key, defaultValue);
        // Stores whatever the interface returned, including the defaultValue or null, under the
        // (groupName, key) pair.
        DXSharedPreferenceUtil.putConfig(groupName, key, r);
        // The caller gets back the same value that was just written, so the stored copy and the
        // returned value match.
        return r;
    }

    @Override
    public Map<String, String> getConfigs(@NonNull String groupName) {
        if (this.orangeConfigInterface == null) {
            // Null, not an empty map, when there is no interface, so callers must check before
            // iterating.
            return null;
        }
        // Unlike getConfig, the returned map is not written to shared preferences.
        return this.orangeConfigInterface.getConfigs(groupName);
    }

    @Override
    public String getCustomConfig(@NonNull String namespace, @Nullable String defaultValue) {
        if (this.orangeConfigInterface == null) {
            return defaultValue;
        }
        // Custom configs are passed through without a shared-preference copy.
        return this.orangeConfigInterface.getCustomConfig(namespace, defaultValue);
    }

    @Override
    public void registerListener(@NonNull String[] strings, @NonNull IConfigChangeListener iConfigChangeListener, boolean b) {
        if (this.orangeConfigInterface == null) {
            return;
        }
        // The boolean flag is handed on unchanged; its meaning belongs to the wrapped interface.
        this.orangeConfigInterface.registerListener(strings, iConfigChangeListener, b);
    }

    @Override
    public void unregisterListener(@NonNull String[] strings, @NonNull IConfigChangeListener iConfigChangeListener) {
        if (this.orangeConfigInterface == null) {
            return;
        }
        // With no interface, registration and both unregister forms are all no-ops, so they stay
        // symmetric.
        this.orangeConfigInterface.unregisterListener(strings, iConfigChangeListener);
    }

    @Override
    public void unregisterListener(@NonNull String[] strings) {
        if (this.orangeConfigInterface == null) {
            return;
        }
        this.orangeConfigInterface.unregisterListener(strings);
    }
}
