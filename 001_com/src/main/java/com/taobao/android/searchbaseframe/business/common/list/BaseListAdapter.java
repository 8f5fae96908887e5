/*
 * Base list adapter for search result pages that reads its rows from the model's scope datasource.
 * The item count and each item come from that datasource's total search result, and items are
 * classed as Muise or Weex cells by their bean type. For those two kinds it builds a
 * BaseSrpListCellParamPack from the adapter's state and the parent view and hands it to a subclass
 * hook. After each bind it reports downgraded cells and asks the page model to try firing its
 * first-screen performance event.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.list.AbsListAdapter;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.weex_framework.MUSAppMonitor;

public abstract class BaseListAdapter<MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
        extends AbsListAdapter<MODEL> {

    /**
     * Core taken from the host at construction; the superclass receives the same core's cell
     * factory.
     */
    private SCore mCore;

    public BaseListAdapter(@NonNull ListStyle listStyle, @NonNull Activity activity, @NonNull IWidgetHolder host,
                           @NonNull MODEL model, int boundWidth) {
        super(host.getCore().cellFactory(), listStyle, activity, host, boundWidth, model);
        mCore = host.getCore();
    }

    public final SCore getCore() {
        return mCore;
    }

    @Override
    protected WidgetViewHolder createMuiseViewHolder(ViewGroup parent) {
        // The pack gets the adapter's activity, parent, model, list style and bound width, and its
        // container is the ViewGroup the holder is created in.
        BaseSrpListCellParamPack params = new BaseSrpListCellParamPack(getActivity(), getParent(), getModel(), getListStyle(), getBoundWidth());
        params.setContainer(parent);
        // Subclasses may return null.
        return onCreateMuiseViewHolder(params);
    }

    @Override
    protected WidgetViewHolder createWeexViewHolder(ViewGroup parent) {
        BaseSrpListCellParamPack params = new BaseSrpListCellParamPack(getActivity(), getParent(), getModel(), getListStyle(), getBoundWidth());
        params.setContainer(parent);
        return onCreateWeexViewHolder(params);
    }

    @Override
    public int getItemCount() {
        BaseSearchDatasource<? extends BaseSearchResult, ?> datasource = getModel().getScopeDatasource();
        BaseSearchResult searchResult = datasource.getTotalSearchResult();
        // A missing or failed result shows an empty list; otherwise the count is the result's cell
        // count.
        if (searchResult == null || searchResult.isFailed()) {
            return 0;
        }
        return searchResult.getCellsCount();
    }

    @Override
    public Object getItemData(int position) {
        BaseSearchDatasource<? extends BaseSearchResult, ?> datasource = getModel().getScopeDatasource();
        BaseSearchResult searchResult = datasource.getTotalSearchResult();
        // Returns null when no result exists yet; otherwise returns the cell at this position from
        // the total result.
        if (searchResult == null) {
            return null;
        }
        return searchResult.getCell(position);
    }

    @Override
    public BaseTypedBean getTypedBean(int position) {
        // Every cell must be a BaseTypedBean, or this cast throws ClassCastException.
        return (BaseTypedBean) getItemData(position);
    }

    protected boolean hasSectionResult() {
        BaseSearchResult result = getModel().getScopeDatasource().getTotalSearchResult();
        if (result == null) {
            return false;
        }
        // Returns false when no total result exists.
        return result.hasSections();
    }

    @Override
    public boolean isMuiseType(Object item) {
        return (item instanceof MuiseCellBean);
    }

    @Override
    public boolean isWeexType(Object item) {
        return (item instanceof WeexCellBean);
    }

    @Override
    public void onBindViewHolder(WidgetViewHolder holder, int position) {
        // The superclass binding runs first, so the cell is bound before any reporting happens.
        super.onBindViewHolder(holder, position);
        // Report cells that were downgraded to native rendering
        TypedBean typedBean = getTypedBean(position);
        if (typedBean.xsearchIsDowngrade) {
            MUSAppMonitor.reportAvailableDowngradeToNative(typedBean.xsearchDowngradeInfo, typedBean.type, "");
        }
        // This is called on every bind; whether the event actually fires is up to the page model.
        getModel().getPageModel().tryFireFirstScreenPerfMesasureEvent();
    }


    @Nullable
    protected abstract WidgetViewHolder onCreateMuiseViewHolder(BaseSrpListCellParamPack params);

    @Nullable
    protected abstract WidgetViewHolder onCreateWeexViewHolder(BaseSrpListCellParamPack params);
}
