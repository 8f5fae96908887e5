/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.event): called members only. See README. */
package com.taobao.android.searchbaseframe.event;

/** The corner radius of the list's top, in px. */
public class ListTopRadius {
    private final int mTopRadius;

    public ListTopRadius(int topRadius) {
        mTopRadius = topRadius;
    }

    public int getTopRadius() {
        return mTopRadius;
    }
}
