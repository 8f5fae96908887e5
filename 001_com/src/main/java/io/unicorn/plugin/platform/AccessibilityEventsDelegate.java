package io.unicorn.plugin.platform;

import io.unicorn.view.AccessibilityBridge;

/** Holds the accessibility bridge the platform views' events go to, or null while none is attached. */
class AccessibilityEventsDelegate {
    private AccessibilityBridge accessibilityBridge;

    void setAccessibilityBridge(AccessibilityBridge accessibilityBridge) {
        this.accessibilityBridge = accessibilityBridge;
    }
}
