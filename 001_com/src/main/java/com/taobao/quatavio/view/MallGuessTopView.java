/*
 * Shows a fixed header layout through SimpleView, which is handed the layout id; initView binds
 * nothing.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.R;

public class MallGuessTopView extends SimpleView {

    public MallGuessTopView(Context context) {
        super(context, R.layout.poi_guess_list_head);
    }
    @Override
    public void initView(View view) {
    }
}
