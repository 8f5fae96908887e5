/*
 * Subclass with a private constructor and static factory that copies a Context into the parent's
 * context field, then calls init() so pixel margins exist before any item view is built; rebind
 * swaps the context and recomputes them.
 */
package com.taobao.shoppingstreets.adapter;

import android.content.Context;

public final class LeaguerDailyRighstRecyclerAdapter_
    extends LeaguerDailyRighstRecyclerAdapter
{

    private Context context_;

    private LeaguerDailyRighstRecyclerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static LeaguerDailyRighstRecyclerAdapter_ getInstance_(Context context) {
        return new LeaguerDailyRighstRecyclerAdapter_(context);
    }

    private void init_() {
        context = context_;
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
