/*
 * Implements the SDK's SdkGlobalSettings.Interface by forwarding each key-based call to
 * GlobalSettingsImpl's public static methods. SDK reads, writes and access checks therefore reach
 * whichever backend GlobalSettingsImpl holds at that moment. Keys pass through unchanged as core
 * indices, and construction only emits a debug log line.
 */
package org.chromium.base.global_settings;

import com.uc.webview.base.Log;
import com.uc.webview.base.SdkGlobalSettings;

import java.util.Map;

final class SdkToCoreBridge implements SdkGlobalSettings.Interface {
    static final boolean $assertionsDisabled = true;

    SdkToCoreBridge() {
        Log.d("GlobalSettingsSwitcher", "sdk switch to core(use id)");
    }

    @Override // com.uc.webview.base.SdkGlobalSettings.Interface
    public final boolean isAccessible(int key, String target) {
        return GlobalSettingsImpl.isAccessible2(key, target);
    }

    @Override // com.uc.webview.base.SdkGlobalSettings.Interface
    public final String get(int key) {
        return GlobalSettingsImpl.get2(key);
    }

    @Override // com.uc.webview.base.SdkGlobalSettings.Interface
    public final boolean set(int key, String value) {
        return GlobalSettingsImpl.set2(key, value);
    }

    @Override // com.uc.webview.base.SdkGlobalSettings.Interface
    public final Map<Integer, String> getModified() {
        // The constant is true, so this returns null; the bridge keeps no modified set of its own.
        if ($assertionsDisabled) {
            return null;
        }
        throw new AssertionError("should not call in sdkBridge2");
    }
}
