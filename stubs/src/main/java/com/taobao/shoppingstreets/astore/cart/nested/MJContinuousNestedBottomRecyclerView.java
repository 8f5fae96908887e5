/* Stand-in for the cart page's nested-scroll widgets (com.taobao.shoppingstreets.astore.cart.nested.*), not in the tree: plain androidx layouts. See README. */
package com.taobao.shoppingstreets.astore.cart.nested;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** The list of the bottom area (a plain RecyclerView). */
public class MJContinuousNestedBottomRecyclerView extends RecyclerView {
    public MJContinuousNestedBottomRecyclerView(Context context) {
        super(context);
    }
}
