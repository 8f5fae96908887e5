/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.business.srp.list.cell;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

/** The search list's adapter: weex and muise cells come from the core's default cell creators. */
public class BaseSrpListAdapter extends BaseListAdapter<WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>> {

    public BaseSrpListAdapter(ListStyle listStyle, Activity activity, IWidgetHolder host,
            WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
            int boundWidth) {
        super(listStyle, activity, host, model, boundWidth);
    }

    @Nullable
    @Override
    protected WidgetViewHolder onCreateMuiseViewHolder(BaseSrpListCellParamPack params) {
        Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> creator = getCore().factory().muise.cellCreator;
        return creator == null ? null : creator.create(params);
    }

    @Nullable
    @Override
    protected WidgetViewHolder onCreateWeexViewHolder(BaseSrpListCellParamPack params) {
        Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> creator = getCore().factory().weex.cellCreator;
        return creator == null ? null : creator.create(params);
    }
}
