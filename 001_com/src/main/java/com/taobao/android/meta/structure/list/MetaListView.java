/*
 * createView builds the root frame and recycler and must run before any header, footer, scroll or
 * background call, since those work on mRoot and the base class's mRecycler. Decoration and bound
 * syncing both go through one ListStyleProvider, made on first use from the config's creator, or a
 * DefaultStyleProvider when the config has none. The top radius, background colour and waterfall
 * gap are read from the config held since construction.
 */
package com.taobao.android.meta.structure.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.meta.MetaConfig;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.util.ListStyle;

/**
 * The list of a meta page: a recycler in a frame, with the config's waterfall gap, top radius and
 * background; list headers and footers go into the recycler's header and footer frames, background
 * views under the recycler.
 */
public class MetaListView extends BaseListView<FrameLayout, IMetaListPresenter> implements IMetaListView {

    protected final MetaConfig config;
    private FrameLayout mRoot;
    private ListStyleProvider mStyleProvider;

    public MetaListView(MetaConfig config) {
        this.config = config;
    }

    /**
     * Made once and kept, so getDecoration and syncBounds share the same provider; the creator's
     * input type is Void, so it is passed null.
     */
    private ListStyleProvider styleProvider() {
        if (mStyleProvider == null) {
            Creator<Void, ListStyleProvider> creator = config.getStyleProvider();
            mStyleProvider = creator != null ? creator.create(null) : new DefaultStyleProvider();
        }
        return mStyleProvider;
    }

    @Override
    public FrameLayout createView(Context context, ViewGroup parent) {
        mRoot = new FrameLayout(context);
        PartnerRecyclerView recyclerView = new PartnerRecyclerView(context);
        // The recycler fills the root; addListBackgroundView later inserts views at index 0, so
        // they are drawn beneath it.
        mRoot.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        prepareRecycler(recyclerView, context, parent);
        recyclerView.setTopRadius(config.getListTopRadius().getValue());
        int backgroundColor = config.getListBackgroundColor().getValue();
        // A colour of 0 leaves the root without a background of its own, the same 0-means-none
        // rule as the presenter's getItemBackground.
        if (backgroundColor != 0) {
            mRoot.setBackgroundColor(backgroundColor);
        }
        return mRoot;
    }

    @Override
    public FrameLayout getView() {
        return mRoot;
    }

    @Override
    protected RecyclerView.ItemDecoration getDecoration(int waterFallGap) {
        // The style provider also gets the presenter's datasource, so the presenter must be
        // attached before a decoration is asked for.
        return styleProvider().getDecoration(waterFallGap, getPresenter().getDatasource());
    }

    @Override
    protected int getWaterfallGap() {
        return config.getWaterfallGap();
    }

    @Override
    protected void syncBounds(@NonNull ListStyle style) {
        // Hands the current bound width, recycler and decoration to the same provider that made
        // the decoration.
        styleProvider().syncBounds(style, mBoundWidth, getPresenter().getDatasource(), mRecycler, mItemDecoration);
    }

    @Override
    public void addListHeader(@NonNull View view) {
        mRecycler.getHeaderFrame().addView(view);
    }

    @Override
    public void clearHeaders() {
        mRecycler.getHeaderFrame().removeAllViews();
    }

    @Override
    public void addFooter(@NonNull View view) {
        mRecycler.getFooterFrame().addView(view);
    }

    @Override
    public void clearFooters() {
        mRecycler.getFooterFrame().removeAllViews();
    }

    /** Scrolls cell cellIndex (list headers not counted) to offset + extraOffset from the top, or smoothly into view. */
    @Override
    public void scrollToPosition(int cellIndex, int offset, boolean anim, int extraOffset) {
        // Header views take the first adapter positions: with 2 headers, cell 3 is position 5.
        int position = cellIndex + mRecycler.getHeaderViewsCount();
        // The smooth path ignores both offset and extraOffset.
        if (anim) {
            mRecycler.smoothScrollToPosition(position);
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecycler.getLayoutManager();
        // Only staggered and linear managers (grid managers count as linear) scroll here; any
        // other kind leaves the list where it is.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset + extraOffset);
        } else if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset + extraOffset);
        }
    }

    @Override
    public void setListFooterVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden footer frame takes no space at the end of the
        // list.
        mRecycler.getFooterFrame().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addListBackgroundView(@NonNull View view) {
        // Index 0 puts each new background view under the recycler and also under background views
        // added earlier.
        mRoot.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void invalidateDecoration() {
        mRecycler.invalidateItemDecorations();
    }
}
