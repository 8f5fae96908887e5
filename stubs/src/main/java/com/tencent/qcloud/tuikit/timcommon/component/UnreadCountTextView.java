/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The red unread count. */
public class UnreadCountTextView extends AppCompatTextView {
    public UnreadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
