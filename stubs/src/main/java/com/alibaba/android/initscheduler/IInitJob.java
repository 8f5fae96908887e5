/* Stand-in for the init scheduler SDK (com.alibaba.android.initscheduler.*): jobs registered in flows, run tier by tier on the chosen thread in the chosen process. See README. */
package com.alibaba.android.initscheduler;

/** One start-up job of an {@link InitFlow}. */
public interface IInitJob {

    /**
     * Does the job's work.
     *
     * @param processName the name of the process the flow runs in
     */
    void execute(String processName);
}
