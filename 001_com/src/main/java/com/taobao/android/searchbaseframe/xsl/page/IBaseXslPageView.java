/*
 * Defines the page view that the widget and presenter drive: containers for child pages, tabs and
 * top headers, plus scroll-state queries, fold and top navigation, and background and list
 * styling.
 */
package com.taobao.android.searchbaseframe.xsl.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;

public interface IBaseXslPageView extends IView<FrameLayout, IBaseXslPagePresenter> {
    void addViewInFrame(View view);

    /**
     * Returns the container for one child page by index; createChildPageWidget places each child
     * page's widget into it.
     */
    ViewGroup getChildPageContainer(int index);

    ViewGroup getTabContainer();

    ViewGroup getTopContainer();

    void enablePaddingColor();

    JSONObject getBgStyle();

    int getSectionStart();

    int getViewPagerBottom();

    boolean isReachBottom();

    boolean isReachTop();

    boolean isStickyTransparent();

    /**
     * Comes with and without a smooth flag; the widget's jumpTo uses the flagged form.
     */
    void gotoTop(boolean smooth);
    void gotoTop();

    void gotoFold(boolean smooth);

    void gotoFold();

    /**
     * The widget calls this before posting child-page scroll events.
     */
    void pinFold();

    void setDisableDrag(boolean disable);

    void setListBg(JSONObject bgStyle);

    void setListBgColor(String style);

    void setListTopRadius(int pxHeight);

    void setPageCount(int pageSize, int pageIndex);

    void setPageScrollListener(XslPageLayout.IPageScrollListener listener);

    void setBackgroundAnimate(boolean enableAnimate);

    void setSectionStart(int sectionStart);

    void setStickyTransparent(boolean transparent);

    void setTopPaddings(int topPx, int topPx2);

    void setTransHeight(int pxHeight);

    void switchToTab(int tabId, boolean immediately);

    void setBackgroundImage(String url);

    void setBackgroundImageResource(String resource);

    int getTopRadius();
}
