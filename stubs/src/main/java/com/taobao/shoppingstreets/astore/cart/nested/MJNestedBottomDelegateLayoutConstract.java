/* Stand-in for the cart page's nested-scroll widgets (com.taobao.shoppingstreets.astore.cart.nested.*), not in the tree: plain androidx layouts. See README. */
package com.taobao.shoppingstreets.astore.cart.nested;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Holds the view shown as the bottom area of the nested scroll layout. */
public class MJNestedBottomDelegateLayoutConstract extends FrameLayout {
    private View delegateView;

    public MJNestedBottomDelegateLayoutConstract(Context context) {
        super(context);
    }

    /** Shows view (taken out of its old parent) filling this layout. */
    public void setDelegateView(View view) {
        if (delegateView != null) {
            removeView(delegateView);
        }
        delegateView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
