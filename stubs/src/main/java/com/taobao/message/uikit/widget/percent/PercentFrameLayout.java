/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.widget.percent;

import android.content.Context;
import android.util.AttributeSet;

public class PercentFrameLayout {

    public PercentFrameLayout() {
    }

    public PercentFrameLayout(Context context) {
    }

    public PercentFrameLayout(Context context, AttributeSet attributeSet) {
    }

    public PercentFrameLayout(Context context, AttributeSet attributeSet, int i) {
    }

    protected int getLeft() {
        return 0;
    }

    protected Object TBSUtil;
}
