/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.component.gatherimage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An avatar image view. */
public class ShadeImageView extends AppCompatImageView {
    public ShadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
