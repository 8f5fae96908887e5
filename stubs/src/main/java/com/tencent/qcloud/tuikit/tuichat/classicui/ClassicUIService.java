/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.classicui;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.TUIReplyQuoteView;

/** Which view draws each kind of quoted message. */
public final class ClassicUIService {
    private static final ClassicUIService INSTANCE = new ClassicUIService();

    private ClassicUIService() {
    }

    public static ClassicUIService getInstance() {
        return INSTANCE;
    }

    public synchronized void addReplyMessage(Class<? extends TUIReplyQuoteBean> beanClass,
                                             Class<? extends TUIReplyQuoteView> viewClass) {
    }
}
