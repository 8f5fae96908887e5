/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget;

import com.taobao.android.dinamicx.widget.recycler.WaterfallLayout;

/**
 * A kind of layout node of the template language.
 */
public class DXRecyclerLayout extends DXScrollLayoutBase {

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXRecyclerLayout();
    }

    protected WaterfallLayout waterfallLayout;

    /** The list's layout; null until its view is made. */
    public WaterfallLayout getWaterfallLayout() {
        return waterfallLayout;
    }
}
