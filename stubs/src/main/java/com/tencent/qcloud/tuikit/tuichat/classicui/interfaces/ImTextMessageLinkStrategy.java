/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.classicui.interfaces;

/** Decides which texts are links and opens them. */
public interface ImTextMessageLinkStrategy {
    boolean isLinkMessage(String content);

    void onTextMessageClick(String linkUrl);
}
