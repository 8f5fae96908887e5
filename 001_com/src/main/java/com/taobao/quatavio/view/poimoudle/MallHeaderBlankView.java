/*
 * Shows the blank mall-module header layout through SimpleView; initView binds nothing, so the
 * view carries no data or click handling.
 */
package com.taobao.quatavio.view.poimoudle;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.view.SimpleView;

public class MallHeaderBlankView extends SimpleView {

    public MallHeaderBlankView(Context context) {
        super(context, R.layout.layout_mall_module_header_blank);
    }

    @Override
    public void initView(View view) {

    }
}
