/*
 * Contract for the header's view. It hands out containers for child widgets and accepts their
 * views into fixed slots for loading, search bar and tab. It also offers sticky, half-sticky, fold
 * and bottom-fold areas that each take a view together with its height. bindPartner accepts the
 * AppBarPartner type defined by SearchAppBarLayout, the root view type.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseSrpHeaderView extends IView<SearchAppBarLayout, IBaseSrpHeaderPresenter> {

    /**
     * BaseSrpHeaderWidget creates the loading widget into this container and receives its view
     * back through addLoading.
     */
    ViewGroup getLoadingContainer();

    void addLoading(View loading);

    void removeLoading(View loading);

    SearchAppBarLayout getAppBarLayout();


    /**
     * 粘性布局添加
     *
     * @param stickyView
     * @param stickyHeight
     */
    void addToSticky(View stickyView, int stickyHeight);

    /**
     * 粘性布局移除
     *
     * @param stickyView
     */
    void removeSticky(View stickyView);

    /**
     * 清理粘性布局
     *
     */
    void clearSticky();

    /**
     * 可收起布局的添加
     *
     * @param foldView
     * @param foldHeight
     */
    void addToFold(View foldView, int foldHeight);

    /**
     * 可收起布局的移除
     *
     * @param foldView
     */
    void removeFold(View foldView);

    /**
     * 清理可收起布局
     */
    void clearFold();

    /**
     * 设置搜索栏高度
     * @param searchBarHeight
     */
    void setSearchBarHeight(int searchBarHeight);


    /**
     * 底部 FoldLayout 区域接入
     * */
    void addToBottomFold(View loading, int loadingHeight);

    /**
     * 底部 FoldLayout 区域清理
     * */
    void clearBottomFold();

    void expandAll();

    void foldAll();


    /**
     * 设置tab模块
     * @param tab
     */
    void setTab(View tab);

    /**
     * 设置搜索栏模块
     * @param searchBar
     */
    void setSearchBar(View searchBar);

    /**
     * 外部添加布局变化监听
     * @param listener
     */
    void addHeaderLayoutListener(View.OnLayoutChangeListener listener);

    /**
     * BaseSrpHeaderWidget sets this from page config before it builds the search bar widget.
     */
    void setStandaloneSearchBar(boolean standaloneSearchBar);


    void bindPartner(SearchAppBarLayout.AppBarPartner partner);

    ViewGroup getStickyContainer();

    ViewGroup getHalfStickyContainer();

    /**
     * Container the search bar widget is built into; its view then arrives through setSearchBar.
     */
    ViewGroup getSearchBarConainer();

    ViewGroup getTabContainer();

    void addToHalfSticky(View view, int height);

    void removeHalfSticky(View view);

    void clearHalfSticky();

    ViewGroup getFolderContainer();

    void setStickySearchBar(boolean show);

    View getSceneLayerMask();
}
