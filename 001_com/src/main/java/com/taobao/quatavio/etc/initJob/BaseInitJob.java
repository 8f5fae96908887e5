/*
 * Base for startup jobs run by the init scheduler: execute runs the subclass's doTask, then runs
 * each merged job in the same call when merging is on, then fires the latch callbacks. The fluent
 * setters configure the delay, wait and merge flags and return the job, so the calls can be
 * chained when a job is built.
 */
package com.taobao.quatavio.etc.initJob;

import com.alibaba.android.initscheduler.IInitJob;
import com.alibaba.android.initscheduler.IProcessSelector;
import com.taobao.quatavio.etc.initutils.InitHelper;
import com.quanoto.android.runtime.utils.CListUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseInitJob implements IInitJob {

    public List<BaseInitJob> megreList;
    public long delay = 0L;
    public boolean isOpenMegre = true;
    public boolean isWait;
    public List<JobCallInterface> jobCalls;

    /**
     * Appends a callback that execute invokes after this job and its merged jobs finish. Callbacks
     * fire in the order they were added.
     */
    public BaseInitJob buildLatch(JobCallInterface callInterface) {
        if (CListUtil.isEmpty(jobCalls)) {
            jobCalls = new ArrayList<>();
        }
        jobCalls.add(callInterface);
        return this;
    }

    public long delayTime() {
        return delay;
    }

    @Override
    public void execute(String processName) {
        System.currentTimeMillis();
        doTask(processName);
        // Merged jobs run synchronously on this thread with the same processName, and this loop
        // does not read their delay. Each merged job's execute recurses into its own merged jobs
        // and latches, so the merge chain must not lead back to this job.
        if (megreList != null && megreList.size() > 0 && isOpenMegre()) {
            StringBuilder builder = new StringBuilder();
            for (BaseInitJob job : megreList) {
                builder.append(job.getName());
                builder.append("+");
                job.execute(processName);
            }
        }
        //execute all latch jobs
        if (!CListUtil.isEmpty(jobCalls)) {
            for (JobCallInterface callInterface : jobCalls) {
                callInterface.call();
            }
        }
    }

    public abstract void doTask(String processName);

    public List<BaseInitJob> getMegreList() {
        return megreList;
    }

    public String getName() {
        return this.getClass().getSimpleName();
    }

    public IProcessSelector isMainProcess() {
        return InitHelper.MAIN_PRO_SELECTOR;
    }

    public boolean isOpenMegre() {
        return isOpenMegre;
    }

    public boolean isWait() {
        return isWait;
    }

    public BaseInitJob megreJob(BaseInitJob initJob) {
        if (megreList == null) {
            megreList = new ArrayList<>();
        }
        megreList.add(initJob);
        return this;
    }

    public BaseInitJob setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public BaseInitJob setOpenMegre(boolean openMegre) {
        this.isOpenMegre = openMegre;
        return this;
    }

    public BaseInitJob setWait(boolean wait) {
        this.isWait = wait;
        return this;
    }
}
