/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

/** Told when an extension's entry is clicked. */
public abstract class TUIExtensionEventListener {
    public void onClicked(Map<String, Object> param) {
    }
}
