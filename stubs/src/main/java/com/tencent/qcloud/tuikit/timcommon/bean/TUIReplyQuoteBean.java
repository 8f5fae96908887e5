/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.bean;

import java.io.Serializable;

/** A quoted message inside a reply. */
public abstract class TUIReplyQuoteBean implements Serializable {
    private TUIMessageBean messageBean;

    public TUIMessageBean getMessageBean() {
        return messageBean;
    }

    public abstract void onProcessReplyQuoteBean(TUIMessageBean quoteMessage);
}
