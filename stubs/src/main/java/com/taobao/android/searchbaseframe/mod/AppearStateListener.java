/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.mod;

/** A module widget told when it comes into view and leaves it. */
public interface AppearStateListener {

    void onWidgetViewAppear();
}
