/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, track part): called members only. See README. */
package com.taobao.android.searchbaseframe.track;

/** The first screen's timing of a search page: start, end, names; posted once it is done. */
public class FirstScreenPerfMeasureEvent {

    private boolean mDone;
    private long mStartTime;
    private long mEndTime;
    private Long mPageStartTime;
    private String mName;
    private String mPageName;

    public boolean isDone() {
        return mDone;
    }

    public void setDone(boolean done) {
        mDone = done;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setPageStartTime(Long pageStartTime) {
        mPageStartTime = pageStartTime;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }
}
