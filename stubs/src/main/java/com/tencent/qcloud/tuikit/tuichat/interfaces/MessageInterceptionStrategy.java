/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.interfaces;

import com.tencent.imsdk.v2.V2TIMMessage;

/** Rewrites messages before they are sent. */
public interface MessageInterceptionStrategy {
    boolean isInterception(V2TIMMessage message);

    V2TIMMessage processMessage(V2TIMMessage message);
}
