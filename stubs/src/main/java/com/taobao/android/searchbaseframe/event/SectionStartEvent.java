/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.event): called members only. See README. */
package com.taobao.android.searchbaseframe.event;

/** Where the sticky line of the list's sections starts, in px from the list's top. */
public class SectionStartEvent {
    private final int mSectionStart;

    public SectionStartEvent(int sectionStart) {
        mSectionStart = sectionStart;
    }

    public int getSectionStart() {
        return mSectionStart;
    }
}
