package com.taobao.quatavio.adapter;

import android.content.Context;

/**
 * The bean form of NewShopFilterAdapter: getInstance_ gives a new adapter whose context is the one
 * passed in.
 */
public final class NewShopFilterAdapter_
    extends NewShopFilterAdapter
{

    private Context context_;

    private NewShopFilterAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NewShopFilterAdapter_ getInstance_(Context context) {
        return new NewShopFilterAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Swaps the context the item views are made with.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
