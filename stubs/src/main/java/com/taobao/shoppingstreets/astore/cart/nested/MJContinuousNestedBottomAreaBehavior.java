/* Stand-in for the cart page's nested-scroll widgets (com.taobao.shoppingstreets.astore.cart.nested.*), not in the tree: plain androidx layouts. See README. */
package com.taobao.shoppingstreets.astore.cart.nested;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** The bottom area's behavior: laid out as CoordinatorLayout lays out any child. */
public class MJContinuousNestedBottomAreaBehavior extends CoordinatorLayout.Behavior<View> {
    public MJContinuousNestedBottomAreaBehavior() {
    }
}
