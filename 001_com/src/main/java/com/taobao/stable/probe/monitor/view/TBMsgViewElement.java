/*
 * Holds the result of walking one view tree: whether a demote marker was found, how many displayed
 * views were counted, and the error infos found. The walk and the count check fill it in place,
 * and the monitor info later reads it to decide the error state and code.
 */
package com.taobao.stable.probe.monitor.view;

import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.stable.probe.monitor.TBMsgMonitorErrorInfo;

import java.util.SortedSet;
import java.util.TreeSet;

public class TBMsgViewElement {

    /**
     * view is demote
     */
    private boolean demote;
    /**
     * view count
     */
    private int viewCount;
    /**
     * error infos
     */
    private SortedSet<TBMsgMonitorErrorInfo> errorInfos;

    /**
     * Excluded from JSON serialization; only the walk and count check read it.
     */
    @JSONField(serialize = false)
    public View view;


    public TBMsgViewElement(View view) {
        this.view = view;
        // A TreeSet orders infos by their own comparison, so infos that compare equal are stored
        // once and elements must be Comparable.
        this.errorInfos = new TreeSet<>();
    }

    public void addErrorInfo(TBMsgMonitorErrorInfo info) {
        this.errorInfos.add(info);
    }

    public void addViewCount() {
        this.viewCount++;
    }

    /**
     * Boxed from the primitive field, so it is never null.
     */
    public Boolean getDemote() {
        return demote;
    }

    public SortedSet<TBMsgMonitorErrorInfo> getErrorInfos() {
        return errorInfos;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setDemote(boolean demote) {
        this.demote = demote;
    }

    @Deprecated
    public void setErrorInfo(TBMsgMonitorErrorInfo info){
        this.errorInfos.add(info);
    }
}
