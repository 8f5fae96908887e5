/*
 * Always supplies exactly one top bar row, whether or not data has been bound. The WhiteToolBar is
 * kept in a field and built once, and initTopbar runs only at that first build. Each getItemView
 * call rebinds the same bar with the latest result2 and ignores the view passed in.
 */
package com.taobao.quatavio.adapter.newpoimoudle;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.adapter.poimoudle.PoiMoudle;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.helper.MallNewTopbarHelper;
import com.taobao.quatavio.view.WhiteToolBar;

public class MallTopbarMoudle implements PoiMoudle{

    public Context context;
    public MallDetailResult2 result2;
    public WhiteToolBar toolBar;

    public MallTopbarMoudle(Context con) {
        context = con;
    }

    public void bind(MallDetailResult2 result2) {
        this.result2 = result2;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemType(int position) {
        return NewPoiAdapterType.MOUDLE_TOPBAR_MOUDLE;
    }

    @Override
    public int getItemTypeCount() {
        return 1;
    }

    @Override
    public View getItemView(int i, View view) {

        if (toolBar == null) {
            toolBar = new WhiteToolBar(context);
            // Setup runs only once per toolbar, and later calls only rebind data.
            MallNewTopbarHelper.initTopbar(toolBar);
        }
        MallNewTopbarHelper.bindTopbar(toolBar, result2);
        return toolBar;
    }

    @Override
    public void setTitle(String t1, String t2) {

    }
}
