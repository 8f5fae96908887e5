package com.taobao.android.meta.structure.list;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.meta.MetaConfig;
import com.taobao.android.meta.data.MetaCombo;
import com.taobao.android.meta.data.MetaResult;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.business.video.IVideoManager;
import com.taobao.android.searchbaseframe.business.weex.multiplelist.ListItemBackground;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SectionStickEvent;
import com.taobao.android.searchbaseframe.meta.list.BaseMetaListAdapter;
import com.taobao.android.searchbaseframe.util.ListStyle;

/**
 * The list presenter of a meta page: shows the cells of the datasource's combos through a
 * BaseMetaListAdapter, loads more on request, and draws the config's list background.
 */
public class MetaListPresenter extends BaseListPresenter<IMetaListView, MetaListWidget> implements IMetaListPresenter {

    protected final MetaConfig config;

    public MetaListPresenter(MetaConfig config) {
        this.config = config;
    }

    @NonNull
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected RecyclerView.Adapter onCreateAdapter(MetaListWidget widget, int boundWidth,
            WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
            ListStyle listStyle, Activity activity) {
        return new BaseMetaListAdapter(listStyle, activity, widget, model, 0);
    }

    @Override
    public void appear() {
        onResume();
    }

    @Override
    public void disappear() {
        onPause();
    }

    /** A forced load asks for the next page even when the datasource thinks it has none or is busy. */
    @Override
    public void doLoadMore(boolean force) {
        if (force) {
            getDatasource().doNextPageSearch();
        } else {
            onLoadNextPage();
        }
    }

    @Override
    public void updateOnOffsetChanged() {
        tryToUpdateCellPlayableState();
    }

    /** Assembles each combo's pending cells, then shows them (all bound again when forced). */
    @Override
    public void renderItems(boolean forceUpdate) {
        BaseSearchResult result = getDatasource().getTotalSearchResult();
        if (result instanceof MetaResult) {
            for (Object combo : ((MetaResult<?>) result).getCombos()) {
                if (combo instanceof MetaCombo) {
                    ((MetaCombo) combo).update();
                }
            }
        }
        if (forceUpdate) {
            refreshAdapterItems();
        } else {
            getIView().notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public IVideoManager getVideoManager() {
        return null;
    }

    /** The config's list background colour (0: none) with its top radius and top padding. */
    @Nullable
    @Override
    public ListItemBackground getItemBackground() {
        int color = config.getListBackgroundColor().getValue();
        if (color == 0) {
            return null;
        }
        return new ListItemBackground(config.getListTopRadius().getValue(), 0, color,
                config.getListPaddingTop().getValue(), true, false);
    }

    @Override
    public void onSectionStickyChange(int sectionIndex, int stickyLeft, long stickyTop) {
        if (Boolean.TRUE.equals(config.getObserveSectionChange().getValue())) {
            postEvent(new SectionStickEvent(sectionIndex, stickyLeft, stickyTop));
        }
    }
}
