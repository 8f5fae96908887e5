/*
 * Supplies the base adapter's context: getInstance_ is the only way to construct one, and rebind
 * swaps the context and copies it into the base field again.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.content.Context;

public final class LeaguerReturnPayAdapter_
    extends LeaguerReturnPayAdapter
{

    private Context context_;

    private LeaguerReturnPayAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static LeaguerReturnPayAdapter_ getInstance_(Context context) {
        return new LeaguerReturnPayAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
