/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.meta.uikit.header): called members only. See README. */
package com.taobao.android.searchbaseframe.meta.uikit.header.behavior;

import android.view.View;

/** A header that scrolls away with the list (also the folding one). */
public class ListBehavior extends BaseBehavior {

    public ListBehavior(View view, boolean immersive, int paddingBottom) {
        super(view, immersive, paddingBottom);
    }

    @Override
    protected int getMaxScroll() {
        return getHeight();
    }

    @Override
    public Priority getPriority() {
        return Priority.LIST;
    }
}
