/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.meta.uikit.header): called members only. See README. */
package com.taobao.android.searchbaseframe.meta.uikit.header.behavior;

import android.view.View;

/** A header that scrolls away except its bottom padding, which stays. */
public class HalfStickyBehavior extends BaseBehavior {

    public HalfStickyBehavior(View view, boolean immersive, int paddingBottom) {
        super(view, immersive, paddingBottom);
    }

    @Override
    protected int getMaxScroll() {
        return Math.max(0, getHeight() - paddingBottom);
    }

    @Override
    public Priority getPriority() {
        return Priority.HALF_STICKY;
    }
}
