/*
 * Supplies a ShopScrollableLayout, built from this view's own XML attributes, as the scrolling
 * content of the pull-to-refresh base. It scrolls vertically and leaves it to that layout whether
 * a pull may begin: from the start only when isTop holds, and from the end only when isBottom
 * holds.
 */
package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;

/** Pull-to-refresh around the shop page's {@link ShopScrollableLayout}. */
public class PullToRefreshViewShop extends PullToRefreshBase<ShopScrollableLayout> {

    public PullToRefreshViewShop(Context context) {
        super(context);
    }

    public PullToRefreshViewShop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ShopScrollableLayout createRefreshableView(Context context, AttributeSet attrs) {
        ShopScrollableLayout layout = new ShopScrollableLayout(context, attrs);
        // Built with the owner's attributes: drop the owner's id so that lookups find the owner.
        layout.setId(View.NO_ID);
        return layout;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // The base uses this to decide whether a downward drag turns into a refresh pull instead
        // of scrolling the layout.
        return mRefreshableView.isTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return mRefreshableView.isBottom();
    }
}
