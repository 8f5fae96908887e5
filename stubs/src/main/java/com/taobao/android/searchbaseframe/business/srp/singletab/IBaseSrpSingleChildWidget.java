/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.business.srp.singletab;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/** The search page's content when it has no tabs: one child page. */
public interface IBaseSrpSingleChildWidget extends IViewWidget<Void, FrameLayout> {
}
