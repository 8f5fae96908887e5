/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.xsl.listheader): called members only. See README. */
package com.taobao.android.searchbaseframe.xsl.listheader;

import android.view.View;

import com.taobao.android.searchbaseframe.widget.IWidget;

import java.util.List;

/** The header widget of an xsl list: its sticky mask view and the heights of its headers. */
public interface IBaseXslListHeaderWidget extends IWidget {

    /** The view that stays stuck at the list's top, or null. */
    View getStickyMaskView();

    /** Each header's distance from the list's top, in header order. */
    List<Integer> getHeaderHeights();
}
