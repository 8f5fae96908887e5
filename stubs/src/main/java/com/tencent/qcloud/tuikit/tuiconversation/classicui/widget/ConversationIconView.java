/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A conversation's avatar. */
public class ConversationIconView extends AppCompatImageView {
    public ConversationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a drawable resource. */
    public void setDefaultImageResId(int resId) {
        setImageResource(resId);
    }
}
