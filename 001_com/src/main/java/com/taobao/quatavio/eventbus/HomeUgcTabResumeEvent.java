/*
 * Carries one flag telling whether the tab is resuming.
 */
package com.taobao.quatavio.eventbus;

public class HomeUgcTabResumeEvent {
    public boolean isResume = false;

    public HomeUgcTabResumeEvent(boolean isResume) {
        this.isResume = isResume;
    }
}
