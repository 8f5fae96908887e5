/* Stand-in for the online monitor SDK (com.taobao.onlinemonitor.* parts not in the tree): keeps what pages tell it; it measures and uploads nothing. */
package com.taobao.onlinemonitor;

/** Fragment life events that pages report. */
public class ActivityLifecycleCallback {
    private volatile String fragmentName;
    private volatile String lastEvent;

    public void setFragmentName(String name) {
        fragmentName = name;
    }

    public void onFragmentCreate() {
        lastEvent = "create";
    }

    public void onFragmentStarted() {
        lastEvent = "started";
    }

    public void onFragmentPaused() {
        lastEvent = "paused";
    }
}
