/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.interfaces;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

/** Hides messages from the chat list. */
public interface MessageShowStrategy {
    boolean isHidMessage(TUIMessageBean messageBean);
}
