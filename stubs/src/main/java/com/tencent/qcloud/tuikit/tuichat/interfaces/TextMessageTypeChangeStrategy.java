/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.interfaces;

/** Turns a text message holding certain links into another message type by its cloud data. */
public interface TextMessageTypeChangeStrategy {
    boolean isChangeMessageType(String linkUrl);

    String getCloudCustomData(String linkUrl, String cloudCustomData);
}
