/*
 * Header widget that keeps all of BaseSrpHeaderWidget's behaviour except the view. It constructs a
 * LayeredSrpHeaderView directly instead of asking the HeaderFactory's headerView creator, while
 * the presenter and child widgets still come from the factories.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class LayeredSrpHeaderWidget extends BaseSrpHeaderWidget {
    public LayeredSrpHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup view, @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, view, viewSetter);
    }

    /**
     * Direct construction means any headerView creator configured in the HeaderFactory is ignored
     * for this widget.
     */
    @Override
    protected IBaseSrpHeaderView createIView() {
        return new LayeredSrpHeaderView();
    }

}
