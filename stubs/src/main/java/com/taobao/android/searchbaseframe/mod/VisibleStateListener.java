/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.mod;

/** A header widget told when it becomes visible or invisible. */
public interface VisibleStateListener {

    void onWidgetViewVisible();

    void onWidgetViewInvisible();
}
