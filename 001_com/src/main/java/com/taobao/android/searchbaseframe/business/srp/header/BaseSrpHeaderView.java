/*
 * Android view for the search result header. It inflates a SearchAppBarLayout holding containers
 * for the search bar, fold, tab, half-sticky, sticky, bottom-fold and loading sections, plus an
 * optional scene-layer mask. createView inflates the root first and then looks up each container,
 * applying header config colors and elevation, so every container accessor returns null until
 * createView has run. The presenter fills the containers through the add, clear and set methods;
 * each add appends, and each set replaces the previous content. Folding and expanding go through
 * the bar layout's offset and its bound partner.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.quatavio.R;

public class BaseSrpHeaderView extends AbsView<SearchAppBarLayout, IBaseSrpHeaderPresenter> implements IBaseSrpHeaderView {
    /**
     * Root of the header; getView and getAppBarLayout both return this same instance.
     */
    protected SearchAppBarLayout mBarLayout;
    private FrameLayout mSearchBarContainer;
    private LinearLayout mFolderContainer;
    private FrameLayout mTabContainer;
    private LinearLayout mStickyContainer;
    private LinearLayout mHalfStickyContainer;
    private LinearLayout mBottomFolderContainer;
    private FrameLayout mLoadingContainer;
    private View mSceneLayerMask;
    /**
     * Read only inside findAllViews, so it must be set before createView to have any effect.
     */
    private boolean mStickySearchBar = false;
    /**
     * Switches setSearchBar between placing the bar in its container and placing it beside the
     * header in the header's parent.
     */
    private boolean mStandaloneSearchBar = false;
    /**
     * The search bar currently placed outside the header, and its listener, kept so both can be
     * removed when the bar is replaced.
     */
    private View mStandaloneBar;
    private View.OnLayoutChangeListener mStandaloneBarListener;

    /**
     * Requires mBarLayout to be set, as createView does just before calling this. Every header
     * config value is read through a cast to SFSrpConfig.HeaderConfig.
     */
    protected void findAllViews() {
        mBarLayout.setAutoSnap(((SFSrpConfig.HeaderConfig) c().config().header()).AUTO_SNAP);
        mSearchBarContainer = mBarLayout.findViewById(R.id.libsf_srp_header_searchbar_container);
        ViewUtil.setBackgroundColor(mSearchBarContainer, ((SFSrpConfig.HeaderConfig) c().config().header()).SEARCH_BAR_BACKGROUND);

        if (mStickySearchBar) {
            // The cast assumes the container's layout params are SlideFrameLayout.LayoutParams;
            // the literal level value is passed to the bar layout as is.
            SlideFrameLayout.LayoutParams llp = (SlideFrameLayout.LayoutParams) mSearchBarContainer.getLayoutParams();
            llp.level = 2;
        }

        mLoadingContainer = mBarLayout.findViewById(R.id.libsf_srp_header_loading_container);
        ViewUtil.setBackgroundColor(mLoadingContainer, ((SFSrpConfig.HeaderConfig) c().config().header()).LOADING_BACKGROUND);

        mFolderContainer = mBarLayout.findViewById(R.id.libsf_srp_header_fold_container);
        ViewUtil.setBackgroundColor(mFolderContainer, ((SFSrpConfig.HeaderConfig) c().config().header()).FOLD_BACKGROUND);

        mBottomFolderContainer = mBarLayout.findViewById(R.id.libsf_srp_header_bottom_fold_part_container);
        mTabContainer = mBarLayout.findViewById(R.id.libsf_srp_header_tab_container);
        mHalfStickyContainer = mBarLayout.findViewById(R.id.libsf_srp_header_half_sticky_container);
        ViewUtil.setBackgroundColor(mHalfStickyContainer, ((SFSrpConfig.HeaderConfig) c().config().header()).HALF_STICKY_BACKGROUND);

        mStickyContainer = mBarLayout.findViewById(R.id.libsf_srp_header_sticky_container);
        ViewUtil.setBackgroundColor(mStickyContainer, ((SFSrpConfig.HeaderConfig) c().config().header()).STICKY_BACKGROUND);


        // setElevation exists only from Lollipop, so older devices keep no elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBarLayout.setElevation(((SFSrpConfig.HeaderConfig) c().config().header()).ELEVATION);
        }
        // This id can be absent from the layout, in which case findViewById yields null;
        // getSceneLayerMask is marked Nullable and callers check for null.
        mSceneLayerMask = mBarLayout.findViewById(R.id.libsf_srp_header_scene_mask);
        ViewUtil.setBackgroundColor(mBarLayout, ((SFSrpConfig.HeaderConfig) c().config().header()).HEADER_BACKGROUND);
    }

    protected SearchAppBarLayout renderRootView(Context context, final ViewGroup rootView) {
        // Inflated with attachToRoot false, so the parent only supplies layout params; attaching
        // the returned view is left to the caller. Subclasses can override this to inflate a
        // different header layout.
        SearchAppBarLayout header = (SearchAppBarLayout) LayoutInflater.from(context).inflate(R.layout.libsf_srp_header, rootView, false);
        return header;
    }

    @Override
    public SearchAppBarLayout createView(Context context, ViewGroup parent) {
        this.mBarLayout = renderRootView(context, parent);
        findAllViews();
        return mBarLayout;
    }

    @Override
    public SearchAppBarLayout getView() {
        return mBarLayout;
    }

    @Override
    public SearchAppBarLayout getAppBarLayout() {
        return mBarLayout;
    }

    @Override
    public ViewGroup getFolderContainer() {
        return mFolderContainer;
    }

    @Override
    public ViewGroup getSearchBarConainer() {
        return mSearchBarContainer;
    }

    @Override
    public ViewGroup getTabContainer() {
        return mTabContainer;
    }


    @Override
    public ViewGroup getStickyContainer() {
        return mStickyContainer;
    }

    @Override
    public ViewGroup getHalfStickyContainer() {
        return mHalfStickyContainer;
    }

    @Override
    public ViewGroup getLoadingContainer() {
        return mLoadingContainer;
    }

    @Nullable
    @Override
    public View getSceneLayerMask() {
        return mSceneLayerMask;
    }

    @Override
    public void setSearchBar(View view) {
        // In standalone mode the bar moves into the header's parent, and the header is pushed down
        // by the bar's measured height on every layout. A previous standalone bar is detached first,
        // and null only detaches it; a non-null view needs a header that is already attached.
        // Otherwise the container's content is replaced, and null just empties it.
        if (mStandaloneSearchBar) {
            if (mStandaloneBar != null) {
                mStandaloneBar.removeOnLayoutChangeListener(mStandaloneBarListener);
                ViewUtil.removeFromParent(mStandaloneBar);
                mStandaloneBar = null;
                mStandaloneBarListener = null;
            }
            if (view == null) {
                return;
            }
            ViewUtil.removeFromParent(view);
            mStandaloneBarListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    getView().setTranslationY(v.getMeasuredHeight());
                }
            };
            view.addOnLayoutChangeListener(mStandaloneBarListener);
            mStandaloneBar = view;
            ((ViewGroup)getView().getParent()).addView(view);
        } else {
            mSearchBarContainer.removeAllViews();
            if (view != null) {
                mSearchBarContainer.addView(view);
            }
        }
    }

    /**
     * Clears only the container, so a search bar placed in standalone mode is not removed by this
     * call.
     */
    public void removeSearchBar() {
        mSearchBarContainer.removeAllViews();
    }

    @Override
    public void clearFold() {
        mFolderContainer.removeAllViews();
    }

    @Override
    public void removeFold(View view) {
        mFolderContainer.removeView(view);
    }

    @Override
    public void clearHalfSticky() {
        mHalfStickyContainer.removeAllViews();
    }

    @Override
    public void removeHalfSticky(View view) {
        mHalfStickyContainer.removeView(view);
    }

    @Override
    public void clearSticky() {
        mStickyContainer.removeAllViews();
    }

    @Override
    public void clearBottomFold() {
        mBottomFolderContainer.removeAllViews();
    }

    @Override
    public void removeSticky(View view) {
        mStickyContainer.removeView(view);
    }

    @Override
    public void addLoading(View loading) {
        // Appends without clearing, so several loading views can be shown at once; each one must
        // be removed individually.
        mLoadingContainer.addView(loading);
    }

    @Override
    public void removeLoading(View loading) {
        mLoadingContainer.removeView(loading);
    }

    /**
     * Replaces any previous tab; a null tab just empties the container.
     */
    @Override
    public void setTab(View tab) {
        mTabContainer.removeAllViews();
        if (tab != null) {
            mTabContainer.addView(tab);
        }
    }

    @Override
    public void addToSticky(View view, int size) {
        // Appends after existing children, so sections are rebuilt in the order of the calls; the
        // view must have no parent, otherwise addView throws IllegalStateException.
        mStickyContainer.addView(view);
    }

    @Override
    public void addToHalfSticky(View view, int size) {
        mHalfStickyContainer.addView(view);
    }

    @Override
    public void addToFold(View view, int size) {
        mFolderContainer.addView(view);
    }

    @Override
    public void addToBottomFold(View view, int size) {
        mBottomFolderContainer.addView(view);
    }

    @Override
    public void addHeaderLayoutListener(View.OnLayoutChangeListener listener) {
        mBarLayout.addOnLayoutChangeListener(listener);
    }

    @Override
    public void bindPartner(SearchAppBarLayout.AppBarPartner partner) {
        mBarLayout.setPartner(partner);
    }

    /**
     * Offset 0 shows the whole header.
     */
    @Override
    public void expandAll() {
        mBarLayout.setOffset(0);
    }

    @Override
    public void foldAll() {
        // Scrolls the partner by the difference between the current offset and the offset given
        // for this level; for example currentTop 0 and expectedTop -120 give a scroll of 120. A
        // partner must be bound through bindPartner first.
        final int fold = 2;
        int expectedTop = mBarLayout.getAboutToHideLevelOffset(fold);
        int currentTop = mBarLayout.getCurrentOffset();
        int needScroll = currentTop - expectedTop;
        mBarLayout.getPartner().scrollBy(0, needScroll);
    }

    @Override
    public void setStickySearchBar(boolean isSticky){
        this.mStickySearchBar = isSticky;
    }

    @Override
    public void setSearchBarHeight(int height){
        // Pushes the whole header down by the bar height, the same shift the standalone bar
        // listener applies on each layout.
        mBarLayout.setTranslationY(height);
    }

    @Override
    public void setStandaloneSearchBar(boolean isStandaloneSearchBar) {
        // If this is called before createView, only the field changes; the root layout is told
        // only when it already exists.
        mStandaloneSearchBar = isStandaloneSearchBar;
        if (getView() != null) {
            getView().setStandaloneSearchBar(mStandaloneSearchBar);
        }
    }
}
