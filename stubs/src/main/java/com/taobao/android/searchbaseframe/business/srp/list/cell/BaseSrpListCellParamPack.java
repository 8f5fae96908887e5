/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, list part): called members only. See README. */
package com.taobao.android.searchbaseframe.business.srp.list.cell;

import android.app.Activity;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

/** A param pack for a list cell holder: the list's style and width too. */
public class BaseSrpListCellParamPack extends BaseSrpParamPack {

    public ListStyle listStyle;
    public int boundWidth;

    public BaseSrpListCellParamPack(Activity activity, IWidgetHolder parent, WidgetModelAdapter model,
            ListStyle listStyle, int boundWidth) {
        super(activity, parent, model);
        this.listStyle = listStyle;
        this.boundWidth = boundWidth;
    }

    @Override
    public BaseSrpListCellParamPack setContainer(ViewGroup container) {
        super.setContainer(container);
        return this;
    }
}
