/*
 * A SimpleView that inflates layout_mall_blank and binds nothing, since initView is empty.
 */
package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.view.View;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.view.SimpleView;

public class MallBlankView extends SimpleView{

    public MallBlankView(Context context) {
        super(context, R.layout.layout_mall_blank);
    }

    @Override
    public void initView(View view) {

    }
}
