/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.event): called members only. See README. */
package com.taobao.android.searchbaseframe.event;

/** Posted when the section that sticks at the top of a list changes: its index and where it sticks. */
public class SectionStickEvent {

    public final int sectionIndex;
    public final int stickyLeft;
    public final long stickyTop;

    public SectionStickEvent(int sectionIndex, int stickyLeft, long stickyTop) {
        this.sectionIndex = sectionIndex;
        this.stickyLeft = stickyLeft;
        this.stickyTop = stickyTop;
    }
}
