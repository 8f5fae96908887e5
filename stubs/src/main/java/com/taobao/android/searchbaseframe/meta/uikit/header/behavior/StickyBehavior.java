/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.meta.uikit.header): called members only. See README. */
package com.taobao.android.searchbaseframe.meta.uikit.header.behavior;

import android.view.View;

/** A header that stays where it is. */
public class StickyBehavior extends BaseBehavior {

    public StickyBehavior(View view, boolean immersive, int paddingBottom) {
        super(view, immersive, paddingBottom);
    }

    @Override
    protected int getMaxScroll() {
        return 0;
    }

    @Override
    public Priority getPriority() {
        return Priority.STICKY;
    }
}
