/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.interfaces;

/** Opens a URL tapped in a message. */
public interface IMOpenUrlListener {
    void onOpenUrl(String url);
}
