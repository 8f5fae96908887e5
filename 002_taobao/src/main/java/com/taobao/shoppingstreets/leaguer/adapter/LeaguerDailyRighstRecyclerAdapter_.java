/*
 * Creates the adapter only through getInstance_, which stores the context and runs init so the
 * margins are ready; rebind swaps the context and works the margins out again.
 */
package com.taobao.shoppingstreets.leaguer.adapter;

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
