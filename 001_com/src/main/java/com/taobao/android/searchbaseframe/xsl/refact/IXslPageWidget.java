/*
 * The app-facing contract of an xsl page, driven only by plain values: paddings come as left and
 * right pairs, colours as strings and a list background as a fastjson JSONObject.
 */
package com.taobao.android.searchbaseframe.xsl.refact;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.meta.uikit.IMetaScrollListener;

/** What the app may do with an xsl page: layout, background, scrolling and tabs. */
public interface IXslPageWidget {

    boolean isReachBottom();

    boolean isReachTop();

    /**
     * The target position is a string, given along with a tab id, a smooth-scroll flag and a pixel
     * offset.
     */
    void jumpTo(String position, int tabId, boolean smoothScroll, int offset);

    void setBackground(String url, String darkPlaceholderUrl);

    void setBackgroundAnim(boolean enable);

    void setDisableDrag(boolean disable);

    void setFoldHeaderPadding(int left, int right);

    void setItemMargin(int top);

    void setItemSpacing(int position);

    void setListBackground(JSONObject params);

    void setListBgColor(String color);

    void setListFooterPadding(int left, int right);

    void setListHeaderPadding(int left, int right);

    void setListPadding(int left, int right);

    void setListTopRadius(int radius);

    void setObserveSection(boolean observe);

    void setSectionStart(int sectionStart);

    void setStickyTransparent(boolean transparent);

    void setTopHeaderPadding(int left, int right);

    void setTransHeight(int transHeight);

    /**
     * Takes a tab id and a switchImmediately flag, whereas IBaseXslPagePresenter.switchToTab takes
     * an index and a smooth flag.
     */
    void switchToTab(int tabId, boolean switchImmediately);

    void addTopStateListener(ITopHeaderStateListener listener);

    void addScrollStateCallback(IMetaScrollListener listener);
}
