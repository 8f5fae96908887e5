package com.taobao.quatavio.adapter;

import android.content.Context;

/**
 * The bean form of NewShopGoodsAdapter: getInstance_ gives a new adapter whose context is the one
 * passed in.
 */
public final class NewShopGoodsAdapter_
    extends NewShopGoodsAdapter
{

    private Context context_;

    private NewShopGoodsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NewShopGoodsAdapter_ getInstance_(Context context) {
        return new NewShopGoodsAdapter_(context);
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
