/*
 * Builds the search result list view: a RelativeLayout root that stacks a recycler, a section
 * layout and a sticky container, in that drawing order from bottom to top. createView must run
 * first, because it creates the root, the section layout and the sticky container that most other
 * methods use without a null check. setAdapter then attaches the section layout, and the optional
 * background decoration, to the recycler and its adapter. Fling, waterfall gap, background colour
 * and decorations come from the xsl list config, while section start, background style, top radius
 * and item backgrounds come from the presenter. Section height changes come back through
 * onSectionHeightUpdated, which makes the recycler recompute its item decorations.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.module.XslWaterFallItemDecoration;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslStickyLayout;
import com.taobao.android.searchbaseframe.xsl.section.ISectionAdapter;
import com.taobao.android.searchbaseframe.xsl.section.ISectionHeightListener;
import com.taobao.android.searchbaseframe.xsl.section.ISectionLayout;
import com.taobao.android.searchbaseframe.xsl.section.SectionLayout;
import com.taobao.android.searchbaseframe.xsl.section.refact.ListBackgroundDecoration;
import com.taobao.android.searchbaseframe.xsl.section.refact.XSectionLayout;

public class BaseXslListView extends BaseListView<RelativeLayout, IBaseXslListPresenter> implements IBaseXslListView, ISectionHeightListener
{

    private static final String                  TAG       = "BaseXslListView";

    /**
     * Six dp converted to pixels once, when the class loads.
     */
    public static final int                      WFGAP_DEFAULT = SearchDensityUtil.dip2px(6.0F);
    /**
     * Created in createView only when the new section layout is used and the presenter supplies an
     * item background, so it can stay null.
     */
    @Nullable
    private ListBackgroundDecoration mBackgroundDecor;
    private RelativeLayout                   mRoot;

    /**
     * Either an XSectionLayout or a SectionLayout, chosen once in createView by useNewSection and
     * added to the root above the recycler.
     */
    private ISectionLayout mSectionLayout;

    /**
     * Both stay at -1 until setItemSpacingAndMargin stores real values; syncBounds pushes them
     * into the waterfall decoration again, so they are reapplied after the decoration is replaced.
     */
    private int                              mItemMargin  = -1;

    private int                              mItemSpacing = -1;

    private XslStickyLayout                  mStickyContainer;

    /**
     * Copied from useNewSection in createView; when true, clearSectionCache does nothing and
     * setSectionStart skips re-running the recycler's decorations.
     */
    private boolean mUseNewSection = false;

    @Override
    public void clearSectionCache()
    {
        // Only the older SectionLayout path clears its cache and recomputes decorations.
        if (mSectionLayout != null && !mUseNewSection) {
            mSectionLayout.clearSectionCache();
            mRecycler.invalidateItemDecorations();

        }
    }

    @Override
    public void destroy()
    {
        if (mSectionLayout != null) {
            mSectionLayout.destroy();
        }
    }

    /**
     * Hands the gap to the section layout so section drawing follows the cell spacing, then asks
     * the configured style provider for a decoration built from that gap and the presenter's
     * datasource.
     */
    @Override
    protected RecyclerView.ItemDecoration getDecoration(int gap)
    {
        if (mSectionLayout != null) {
            mSectionLayout.setCellGap(gap);
        }
        return ((SFXslConfig) c().config().xsl()).list().STYLE_PROVIDER.getDecoration(gap, getPresenter().getDatasource());
    }

    @Override
    public RelativeLayout getView()
    {
        return mRoot;
    }

    @Override
    public ViewGroup getStickyContainer()
    {
        return mStickyContainer.getStickyViewContainer();
    }

    @Override
    protected int getWaterfallGap()
    {
        return ((SFXslConfig) c().config().xsl()).list().WATERFALL_GAP;
    }

    /**
     * Needs createView to have run, since mSectionLayout is used without a null check.
     */
    @Override
    public void initSectionLayout(boolean stickyChange, SectionLayout.ISectionStickyChangeListener sectionStickChangeListener)
    {
        mSectionLayout.setObserveStickySectionChange(stickyChange);
        mSectionLayout.setSectionChangeListener(sectionStickChangeListener);
    }

    @Override
    public void invalidateDecoration()
    {
        // The section layout exists only after createView, so before that the call is ignored.
        if (mSectionLayout != null) {
            mRecycler.invalidateItemDecorations();
        }
    }

    /**
     * Called by the section layout, which createView registers through setHeightUpdateListener, so
     * item offsets follow the new section heights.
     */
    @Override
    public void onSectionHeightUpdated()
    {
        if (mRecycler != null)
            mRecycler.invalidateItemDecorations();
    }

    @Override
    public void scrollToTop()
    {
        PartnerRecyclerView partnerRecyclerView = (PartnerRecyclerView) getRecyclerView();
        if (partnerRecyclerView != null)
            partnerRecyclerView.scrollToPosition(0);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter)
    {
        super.setAdapter(adapter);
        // The adapter must implement ISectionAdapter, or the cast throws a ClassCastException.
        mSectionLayout.attach(getRecyclerView(), (ISectionAdapter) adapter);
        if (mBackgroundDecor != null) {
            mBackgroundDecor.attach(getRecyclerView(), (ISectionAdapter) adapter);
        }

    }

    @Override
    public void setItemSpacingAndMargin(int margin, int spacing)
    {
        mItemMargin = margin;
        mItemSpacing = spacing;
        // The values are applied at once only when the current decoration is an
        // XslWaterFallItemDecoration; otherwise they wait for syncBounds.
        if (mItemDecoration instanceof XslWaterFallItemDecoration) {
            ((XslWaterFallItemDecoration) mItemDecoration).setItemMarginAndSpacing(mItemMargin, mItemSpacing);
        }
    }

    @Override
    public void setListPadding(int listPaddingBottom, int topPadding,
            int tabsOccupyHeight)
    {
        ((PartnerRecyclerView) getRecyclerView()).getFooterFrame().setPadding(0, listPaddingBottom + topPadding,
                                                                              0, tabsOccupyHeight);
    }

    @Override
    public void setListTopRadius(int listTopRadius)
    {
        if (mRecycler != null) {
            mRecycler.setTopRadius(listTopRadius);
            // The section layout is invalidated so it redraws after the recycler's corner radius
            // changes.
            mSectionLayout.invalidate();
        }
    }

    @Override
    public void setSectionStart(int sectionStart)
    {
        if (mSectionLayout != null)
            mSectionLayout.setSectionStart(sectionStart);

        // For the older layout the recycler's decorations are recomputed; mRecycler is used here
        // without a null check.
        if (!mUseNewSection) {
            mRecycler.invalidateItemDecorations();
        }
    }

    @Override
    public void setStickyTransparent(boolean transparent)
    {
        if (mStickyContainer != null) {
            mStickyContainer.setStickyTransparent(transparent);
        }
    }

    @Override
    public void setUpSticky(View header)
    {
        mStickyContainer.setUp(getRecyclerView(), header, 1);
        // The section layout gets the sticky container's inner view group, the same one
        // getStickyContainer returns.
        mSectionLayout.setStickyContainer(getStickyContainer());
    }

    @Override
    protected void setupRecyclerView(PartnerRecyclerView recyclerView)
    {
        // All three scroll settings are read from the xsl list config on every call.
        recyclerView.setFlingFactor(((SFXslConfig) c().config().xsl()).list().FACTOR_FLING);
        recyclerView.setPreRequestCellThreshold(((SFXslConfig) c().config().xsl()).list().PREREQUEST_THRESHOLD);
        recyclerView.setTriggerScrollDistance(((SFXslConfig) c().config().xsl()).list().TRIGGER_SCROLL_DISTANCE);
    }

    @Override
    public void smoothScrollBy(int offset)
    {
        if (getRecyclerView() != null)
            getRecyclerView().smoothScrollBy(0, offset);
    }

    @Override
    protected void syncBounds(@NonNull ListStyle style)
    {
        // The stored margin and spacing are reapplied first, so the style provider syncs bounds
        // against the current values.
        if (mItemDecoration instanceof XslWaterFallItemDecoration) {
            ((XslWaterFallItemDecoration) mItemDecoration).setItemMarginAndSpacing(mItemMargin, mItemSpacing);
        }
        ((SFXslConfig) c().config()
           .xsl())
           .list().STYLE_PROVIDER
           .syncBounds(style, mBoundWidth, getPresenter().getDatasource(), mRecycler, mItemDecoration);
    }

    @Override
    public RelativeLayout createView(Context context, ViewGroup parent)
    {
        mRoot = new RelativeLayout(context);

        // Shifts the whole list up by one pixel.
        mRoot.setTranslationY(-1);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                               ViewGroup.LayoutParams.MATCH_PARENT));

        PartnerRecyclerView recyclerView = new PartnerRecyclerView(context, true);
        ViewUtil.setBackgroundColor(mRoot, ((SFXslConfig) c().config().xsl()).list().BACKGROUND_COLOR);
        mRoot.addView(recyclerView, -1, -1);

        // Decided before the section layout is built, because both the layout type and the
        // background decoration depend on it.
        mUseNewSection = useNewSection();

        getPresenter().initListItemBackground();

        mSectionLayout = mUseNewSection? new XSectionLayout(context) : new SectionLayout(context);

        mRoot.addView((View) mSectionLayout, -1, -1);

        // Section start and background style are taken from the presenter before prepareRecycler
        // runs.
        mSectionLayout.setSectionStart(getPresenter().getSectionStart());
        mSectionLayout.setBgStyle(getPresenter().getBgStyle());
        prepareRecycler(recyclerView, context, parent);
        // With change animations off and a remove duration of zero, item updates and removals
        // happen without an animation.
        recyclerView.setDefaultAnimator().setSupportsChangeAnimations(false);
        recyclerView.setTopRadius(getPresenter().getTopRadius());

        mStickyContainer = new XslStickyLayout(context);
        mStickyContainer.setStickyTransparent(getPresenter().isStickyTransparent());
        mStickyContainer.setSectionLayout(mSectionLayout);
        mRoot.addView(mStickyContainer, -1, -1);
        // Registers this view, so the section layout can call onSectionHeightUpdated.
        mSectionLayout.setHeightUpdateListener(this);
        recyclerView.getItemAnimator().setRemoveDuration(0);

        getPresenter().initListItemBackground();
        // Item backgrounds are set up only when the presenter returns one; the decoration created
        // here is attached to the recycler later, in setAdapter.
        if (getPresenter().getItemBackground() != null) {
            mSectionLayout.setItemBackgroundProvider(getPresenter());
            if (mUseNewSection) {
                mBackgroundDecor = new ListBackgroundDecoration();
                mBackgroundDecor.setBackgroundProvider(getPresenter());
            }
        }

        return mRoot;
    }

    /**
     * Subclasses return false to get the older SectionLayout; the value is read once, in
     * createView.
     */
    protected boolean useNewSection() {
        return true;
    }
}
