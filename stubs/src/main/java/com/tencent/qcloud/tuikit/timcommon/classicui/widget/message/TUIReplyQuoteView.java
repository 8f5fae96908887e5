/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

/** Shows a quoted message inside a reply; its {@link #getLayoutResourceId()} is inflated into it. */
public abstract class TUIReplyQuoteView extends FrameLayout {
    public TUIReplyQuoteView(Context context) {
        super(context);
        int layout = getLayoutResourceId();
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, this, true);
        }
    }

    /** The layout of the quote; 0 for none. */
    public int getLayoutResourceId() {
        return 0;
    }

    public abstract void onDrawReplyQuote(TUIReplyQuoteBean replyQuoteBean);
}
