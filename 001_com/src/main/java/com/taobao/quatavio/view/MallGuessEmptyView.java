/*
 * Shows a fixed footer layout through SimpleView; initView has nothing to bind.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.R;

public class MallGuessEmptyView extends SimpleView {


    public MallGuessEmptyView(Context context) {
        super(context, R.layout.poi_guess_list_empty_foot);
    }

    @Override
    public void initView(View view) {

    }
}
