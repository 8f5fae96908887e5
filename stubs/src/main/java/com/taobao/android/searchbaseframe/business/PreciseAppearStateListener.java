/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.business;

/** A list cell told, by its list, when it precisely appears and disappears. */
public interface PreciseAppearStateListener {

    void onWidgetViewAppear(Object list);

    void onWidgetViewDisappear(Object list);
}
