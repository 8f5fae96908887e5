/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.event): called members only. See README. */
package com.taobao.android.searchbaseframe.event;

/** Whether the list's sticky container is drawn transparent. */
public class StickyTransparentEvent {
    private final boolean mTransparent;

    public StickyTransparentEvent(boolean transparent) {
        mTransparent = transparent;
    }

    public boolean getTransparent() {
        return mTransparent;
    }
}
