/*
 * Shows a fixed empty-goods layout; unlike the base, the root stays visible because initUI never
 * hides it and refreshUI is not overridden.
 */
package com.taobao.quatavio.view.shoppoi.template;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.ViewHelper;

/**
 * 生鲜门店,商品为空
 */
public class FreshEmptyView extends DefShopPOISubView {

    public FreshEmptyView(Context context) {
        super(context);
    }

    @Override
    public void initUI() {
        if (rootView == null) {
            rootView = (View) ViewHelper.loadView(context, R.layout.layout_shoppoi_fresh_empty);
        }
    }
}
