/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuicore.interfaces;

/** An extension another component offers: its weight (higher first) and its listener. */
public class TUIExtensionInfo {
    private int weight;
    private TUIExtensionEventListener extensionListener;

    public int getWeight() {
        return weight;
    }

    public TUIExtensionEventListener getExtensionListener() {
        return extensionListener;
    }
}
