/*
 * Base for a startup step that collects init jobs into one InitFlow and runs it, optionally
 * letting callers block until selected jobs finish. Subclasses register their jobs in
 * configJobTask, which the constructor calls, so the flow and counter exist before start. Each job
 * that reports isWait increments mTaskCount and gets a callback that counts down mCountDownLatch.
 * start sizes that latch from the count, and await waits on it.
 */
package com.taobao.quatavio.etc.jobstep;

import com.alibaba.android.initscheduler.InitFlow;
import com.taobao.quatavio.etc.initJob.BaseInitJob;
import com.taobao.quatavio.etc.initJob.JobCallInterface;
import com.quanoto.android.runtime.utils.CListUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class JobStepBase {
    public InitFlow mInitFlow;
    /**
     * Number of wait jobs registered. It is read once, in start, to size the latch, so wait jobs
     * added after start are not counted.
     */
    public AtomicInteger mTaskCount;
    public CountDownLatch mCountDownLatch;
    public JobStepBase(){
        configJobTask();
    }

    /**
     * 添加任务到当前JobStep里面
     */
    public abstract void configJobTask();

    /**
     * Set by the first start call so that later start calls skip execution.
     */
    public AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * 依次添加Job,方式在同一级里面
     */
    public final JobStepBase addTask(BaseInitJob job){
        return addTask(job,1);
    }

    public final JobStepBase addLazyTask(BaseInitJob job){
        return addTask(job,2);
    }

    /**
     * Creates the flow and the counter on the first add, so a step with no jobs keeps both null
     * and cannot start. Merged jobs are added recursively at priority 1 whatever the parent's
     * priority. For example, a lazy parent at priority 2 still has its merged jobs registered at
     * 1.
     */
    public final JobStepBase addTask(BaseInitJob job,int priority){
        if(mInitFlow==null){
            mInitFlow = new InitFlow();
            mTaskCount = new AtomicInteger();
        }
        if(job.isWait()){
            mTaskCount.incrementAndGet();
            job.buildLatch(new JobCallInterface() {
                @Override
                public void call() {
                    // The latch stays null until start runs, so a callback that arrives before
                    // then is dropped instead of throwing.
                    if(mCountDownLatch!=null){
                        mCountDownLatch.countDown();
                    }
                }
            });
        }
        mInitFlow.addInitJob(priority,job.getName(), job, job.isMainProcess(), false, job.delayTime());

        if(!job.isOpenMegre()&&!CListUtil.isEmpty(job.getMegreList())){
                for (BaseInitJob mj:job.getMegreList()){
                    if(!mj.getName().equalsIgnoreCase(job.getName())){
                        addTask(mj);
                    }
                }
        }
        return this;
    }


    /**
     * Throws if nothing was added or start has not run yet, because the latch exists only after
     * start. Waits at most 5 seconds, then returns whether or not every wait job has finished.
     */
    public void await(){
        if(mTaskCount==null||mInitFlow==null||mCountDownLatch==null){
            throw new RuntimeException("JobSDKStep : 请您先添加任务才可以等待！！！");
        }
        try {
            mCountDownLatch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public final void start(String taskName){
        if(!isInit.get()){
            if(mTaskCount==null||mInitFlow==null){
                throw new RuntimeException("JobSDKStep : 请您先添加任务才可以启动！！！");
            }
            isInit.set(true);
            mInitFlow.setTimeout(0);
            // Sized from the current wait-job count. With no wait jobs the count is 0, so await
            // returns at once.
            mCountDownLatch = new CountDownLatch(mTaskCount.get());
            mInitFlow.execute(taskName);
        }
    }


}
