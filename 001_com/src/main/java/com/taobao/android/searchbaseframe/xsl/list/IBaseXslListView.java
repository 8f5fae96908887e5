/*
 * Operations that the widget and presenter call on the list view: clearing the section cache and
 * recomputing decorations, setting up the sticky container, setting spacing, padding and radius,
 * scrolling, and destroying the view.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import com.taobao.android.searchbaseframe.util.ListStyle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;
import com.taobao.android.searchbaseframe.xsl.section.SectionLayout;

public interface IBaseXslListView extends IBaseListView<RelativeLayout, IBaseXslListPresenter>
{

    void clearSectionCache();

    void destroy();

    ViewGroup getStickyContainer();

    void initSectionLayout(boolean stickyChange, SectionLayout.ISectionStickyChangeListener sectionStickChangeListener);

    void invalidateDecoration();

    void scrollToTop();

    void setItemSpacingAndMargin(int itemMargin, int itemSpacing);

    /**
     * BaseXslListView uses the third argument as the footer frame's bottom padding, not as a
     * count.
     */
    void setListPadding(int listPaddingBottom, int topPadding, int tabCount);

    void setListTopRadius(int totalTopRadius);

    void setSectionStart(int sectionStart);

    void setStickyTransparent(boolean stickyTransparent);

    void setUpSticky(View stickyV);

    void smoothScrollBy(int distance);

    void setLayoutStyle(ListStyle style);
}
