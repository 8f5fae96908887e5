package io.unicorn.plugin.platform;

import android.view.View;

import io.unicorn.view.AccessibilityBridge;

/** What the accessibility bridge asks of the platform views: their views by id. */
public interface PlatformViewsAccessibilityDelegate {
    View getPlatformViewById(int id);

    boolean usesVirtualDisplay(int id);

    void attachAccessibilityBridge(AccessibilityBridge accessibilityBridge);

    void detachAccessibilityBridge();
}
