/*
 * Keeps settings in the shared static SettingValues.sValues array, guarded by a read-write lock,
 * and records in a BitSet which indices have changed. Construction first pulls in values saved on
 * the SDK side, matching each one to its core index by name. Every write that changes a value
 * notifies SettingsNotifier. getModified gives a snapshot of the changed indices so they can be
 * handed to another backend.
 */
package org.chromium.base.global_settings;

import android.text.TextUtils;

import com.uc.webview.base.SdkGlobalSettings;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.chromium.base.n0;

final class JavaGlobalSettings implements GlobalSettingsBackend {
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(false);
    /**
     * Bit i set means sValues[i] was changed through this instance.
     */
    private final BitSet modified = new BitSet(SettingValues.sValues.length);

    JavaGlobalSettings() {
        // Copies the values saved on the SDK side into the core table.
        SdkSettings sdkSettings = SdkSettingsHolder.sSdkSettings;
        if (sdkSettings == null) {
            return;
        }
        SavedSettings sdkSavedSettings = ((SdkSettingsImpl) sdkSettings).getSavedSettings();
        Map values = sdkSavedSettings.values;
        if (values != null && !values.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                // The SDK key indexes the SDK's own names array; the name, not the number, links
                // it to a core index, so the two tables may be ordered differently.
                int sdkKey = (Integer) entry.getKey();
                String sdkName = sdkSavedSettings.names[sdkKey];
                int coreKey = SettingKeys.indexOf(sdkName);
                if (coreKey != -1) {
                    String value = (String) entry.getValue();
                    String coreName = SettingKeys.NAMES[coreKey];
                    int level = n0.e;
                    // Runs before the object is published, so it takes no lock; a changed value is
                    // still marked modified and sent to observers.
                    storeValue(coreKey, value);
                    continue;
                }
                n0.d("GlobalSettingsJI", "syncSdkToCore: unsupported sdk key %s/%d", sdkName, Integer.valueOf(sdkKey));
            }
        }
        // Clearing the holder means a later JavaGlobalSettings finds nothing to copy.
        SdkSettingsHolder.sSdkSettings = null;
    }

    @Override // org.chromium.base.global_settings.GlobalSettingsBackend
    public final boolean isAccessible(int key, String target) {
        boolean access;
        this.lock.readLock().lock();
        try {
            // Access depends on both the target and the value currently stored for the key, judged
            // by SdkGlobalSettings.isAccessible.
            access = SdkGlobalSettings.isAccessible(target, SettingValues.sValues[key]);
            return access;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override // org.chromium.base.global_settings.GlobalSettingsBackend
    public final String get(int key) {
        this.lock.readLock().lock();
        try {
            return SettingValues.sValues[key];
        } finally {
            this.lock.readLock().unlock();
        }
    }

    private boolean storeValue(int key, String value) {
        String old = SettingValues.sValues[key];
        // TextUtils.equals treats two nulls as equal. If a slot holds "true", set(k, "false")
        // marks bit k and notifies; repeating the same call returns false and does nothing.
        boolean changed = !TextUtils.equals(value, old);
        if (changed) {
            SettingValues.sValues[key] = value;
            this.modified.set(key);
        }
        if (changed) {
            SettingsNotifier.sInstance.onSettingChanged(key, value);
        }
        return changed;
    }

    @Override // org.chromium.base.global_settings.GlobalSettingsBackend
    public final boolean set(int key, String value) {
        boolean changed;
        this.lock.writeLock().lock();
        try {
            changed = storeValue(key, value);
        } finally {
            this.lock.writeLock().unlock();
        }
        String name = SettingKeys.NAMES[key];
        int level = n0.e;
        return changed;
    }

    @Override // org.chromium.base.global_settings.GlobalSettingsBackend
    public final Map<Integer, String> getModified() {
        HashMap<Integer, String> result;
        this.lock.readLock().lock();
        try {
            // Null, not an empty map, means nothing changed; enableNativeProxy checks for both.
            if (this.modified.isEmpty()) {
                return null;
            }
            result = new HashMap<>();
            // Each entry holds the value stored now, not necessarily the first value written.
            for (int i = 0; i < this.modified.size(); i++) {
                if (this.modified.get(i)) {
                    result.put(Integer.valueOf(i), SettingValues.sValues[i]);
                }
            }
        } finally {
            this.lock.readLock().unlock();
        }
        return result;
    }
}
