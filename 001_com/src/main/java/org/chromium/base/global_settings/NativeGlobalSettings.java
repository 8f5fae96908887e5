/*
 * Settings backend that forwards get, set and access checks to native methods of N. Each call is
 * retried once when the first attempt throws UnsatisfiedLinkError, and a second failure
 * propagates. Observers are notified only when the native side reports that a write changed the
 * value. It keeps no set of modified keys.
 */
package org.chromium.base.global_settings;

import com.uc.webview.J.N;

import java.util.Map;

final class NativeGlobalSettings implements GlobalSettingsBackend {
    static final boolean $assertionsDisabled = true;

    // Each native call is retried once if it fails with UnsatisfiedLinkError.
    @Override // org.chromium.base.global_settings.GlobalSettingsBackend
    public final boolean isAccessible(int key, String target) {
        boolean access;
        try {
            access = N.MSaRzpBR(key, target);
        } catch (UnsatisfiedLinkError e) {
            access = N.MSaRzpBR(key, target);
        }
        return access;
    }

    @Override // org.chromium.base.global_settings.GlobalSettingsBackend
    public final String get(int key) {
        String value;
        try {
            value = N.MK2aHQgL(key);
        } catch (UnsatisfiedLinkError e) {
            value = N.MK2aHQgL(key);
        }
        return value;
    }

    @Override // org.chromium.base.global_settings.GlobalSettingsBackend
    public final boolean set(int key, String value) {
        boolean modified;
        try {
            modified = N.Mo1z79_O(key, value);
        } catch (UnsatisfiedLinkError e) {
            modified = N.Mo1z79_O(key, value);
        }
        // A native set that reports false sends no notification.
        if (modified) {
            SettingsNotifier.sInstance.onSettingChanged(key, value);
        }
        return modified;
    }

    @Override // org.chromium.base.global_settings.GlobalSettingsBackend
    public final Map<Integer, String> getModified() {
        // The constant is true, so callers get null: this backend has no modified set to hand
        // over.
        if ($assertionsDisabled) {
            return null;
        }
        throw new AssertionError("should not call in NativeImpl implement");
    }
}
