/*
 * Inflates a fixed layout through SimpleView; initView is empty, so this view holds no state and
 * handles no clicks.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.R;

public class MallGuessBottomView extends SimpleView {

    public MallGuessBottomView(Context context) {
        super(context, R.layout.layout_mall_guess_bottom);
    }

    @Override
    public void initView(View view) {
    }
}
