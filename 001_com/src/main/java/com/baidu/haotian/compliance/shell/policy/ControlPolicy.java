/*
 * Holds per-check settings. A state of 0 sends PolicyInvoker straight to the original call,
 * isReport gates ReportTask, and isEnabled adds the value to a report. toString leaves out
 * isEnabled.
 */
package com.baidu.haotian.compliance.shell.policy;

public class ControlPolicy {

    /**
     * 是否需要检查
     */
    public int state = 1;

    /**
     * 是否需要上报
     */
    public boolean isReport = true;

    public boolean isEnabled = false;

    /**
     * Turns off both state and reporting and leaves isEnabled false.
     */
    public static ControlPolicy createDisabled() {
        ControlPolicy p = new ControlPolicy();
        p.isReport = false;
        p.state = 0;
        return p;
    }

    @Override
    public String toString() {
        return "ControlPolicy{" +
                "state=" + state +
                ", isReport=" + isReport +
                '}';
    }
}
