/* Stand-in for the init scheduler SDK (com.alibaba.android.initscheduler.*): jobs registered in flows, run tier by tier on the chosen thread in the chosen process. See README. */
package com.alibaba.android.initscheduler;

/** Chooses the processes in which a job runs. */
public interface IProcessSelector {

    /** @return true when the job is to run in the process of this name */
    boolean isSelectedProcess(String processName);
}
