/*
 * Runs tasks on one of two ThreadPoolExecutors held by a process-wide singleton: a
 * background-priority pool with a 10-slot queue for ordinary work and a normal-priority pool with
 * a 1-slot queue for "now" work. The static run methods go through instance() to addTask, which
 * drops the task if the pools are stopped or the task is null, then picks a pool by the instantJob
 * flag. Runnables run inside TaskWrap so their exceptions are logged; Callables are submitted
 * directly and return their Future. destory() shuts both pools down and resume() builds new ones.
 */
package com.taobao.quatavio.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AliThreadPool {
    private static final String TAG="AliThreadPool";

    /**
     * Threads above core size are only added once a pool's bounded queue is full, so the urgent
     * pool grows past 5 threads after 1 queued task and the main pool after 10.
     */
    private static final int HIGH_MAXPOOLSIZE=30;
    private  static final int MAIN_MAX_POOL_SIZE=58;
    private static final int HIGH_CORE_POOL_SIZE=5;
    private  static final int MAIN_CORE_POOL_SIZE=5;

    /**
     * Instance field initializers run before the constructor body, so init sees these capacities.
     */
    private int HIGHT_PRIORITY_QUEUE_POOL_SIZE=1;//控制最多有多少高优先级任务排队
    private int MAIN_QUEUE_POOL_SIZE = 10;//控制最多有10个任务排队

    /**
     * False between destory() and resume(); both addTask overloads check it before reading a pool.
     */
    private boolean running;

    /**
     * setThreadPriority(int) changes the calling thread, so it is called inside run() to lower
     * this worker itself rather than the thread that created it.
     */
    private static class LowPriorityThread extends Thread{
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }

        private LowPriorityThread(Runnable runnable, String threadName) {
            super(runnable, threadName);
        }
    }
    /**
     * Static, so the name counter keeps counting across executors rebuilt by resume().
     */
    private  static  final ThreadFactory mainPriorityThreadFactory=new ThreadFactory() {
        private final AtomicInteger mCount=new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread=new LowPriorityThread(runnable,"LowPriorityAsyncTask #"+mCount.getAndIncrement());
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };
    private  static  final ThreadFactory hightPriorityThreadFactory=new ThreadFactory() {
        private final AtomicInteger mCount=new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread=new Thread(runnable,"HighPriorityAsyncTask #"+mCount.getAndIncrement());
            return thread;
        }
    };

    private ThreadPoolExecutor mainThreadpool;

    private ThreadPoolExecutor highPriorityThreadpool;

    class EmptyTask implements Runnable{
        @Override
        public void run() {

        }
    }

    /**
     * In debug builds the task is counted before its TaskWrap is created, so the first wrapped
     * task gets id 1; in release it stays 0, and the id is only logged in debug.
     */
    private static AtomicInteger taskCount=new AtomicInteger(0);
    /**
     * Runs on the thread that called execute, sleeping 100 ms there first. Without retry, a Future
     * (the FutureTask made by submit) is cancelled and a plain TaskWrap is simply dropped. With
     * retry the task goes back through runNow to the urgent pool; each TaskWrap counts its
     * rejections, so at most 11 resubmissions nest on the same stack and the twelfth rejection
     * drops the task in release, after about 1.2 s of sleeping. A FutureTask is resubmitted
     * through runNow, which wraps it in a new TaskWrap whose count starts at 0.
     */
    private static class AbortPolicy implements RejectedExecutionHandler{
        private boolean retry;

        public AbortPolicy(boolean retry) {
            this.retry = retry;
        }

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
            if (Global.isDebug()) {
                Log.e("AliThreadPool","Task "+runnable.toString()+" rejected from "+threadPoolExecutor.toString());
            }
            if (!retry && runnable instanceof Future) {
                ((Future<?>) runnable).cancel(false);
            }

            if(retry) {
                String tag="AliThreadPool";
                Log.e(tag,"retry Task!");
                if((runnable!=null)&&(runnable instanceof TaskWrap)) {//安全的强转一下
                    TaskWrap taskWrap=(TaskWrap) runnable;
                    int rejectCount=taskWrap.rejectCount;
                    if(rejectCount>10){
                        if(Global.isDebug()) {
                            // In debug this exception propagates out of execute to whoever
                            // submitted the task.
                            throw new IllegalStateException("task has rejected more than 10 times,Task " + runnable.toString() + " rejected from " + threadPoolExecutor.toString());
                        }else{
                            Log.e(tag,"task has rejected more than 10 times");
                            return;
                        }
                    }
                    rejectCount++;
                    taskWrap.rejectCount=rejectCount;
                    Log.e(tag,"task reject count:"+taskWrap.rejectCount);
                    AliThreadPool.runNow(taskWrap);
                }else {
                    AliThreadPool.runNow(runnable);
                }
            }
        }
    }

    /**
     * Catches Exception from the wrapped task so it is only logged; errors are not caught.
     * rejectCount is read and written only by AbortPolicy.
     */
    private static class TaskWrap implements Runnable{
        public int rejectCount;
        private Runnable realTask;
        private int taskId=taskCount.get();
        private TaskWrap(Runnable realTask){
            this.realTask=realTask;
        }
        @Override
        public void run() {
            final String tag="TaskWrap";
            if (Global.isDebug()) {
                Log.d(tag, "run start!id=task" + taskId);
            }
            try{
                realTask.run();
            }catch (Exception exception){
                Log.e(TAG,"TaskWrap.run! throw exception!"+exception.toString());
            }
            if (Global.isDebug()) {
                Log.d(tag, "run finish!id=task" + taskId);
            }
        }
    }

    /**
     * Main pool 5 core / 58 max threads, urgent pool 5 core / 30 max.
     */
    private AliThreadPool(){
     this(MAIN_CORE_POOL_SIZE,MAIN_MAX_POOL_SIZE,HIGH_CORE_POOL_SIZE,HIGH_MAXPOOLSIZE);
    }
    private AliThreadPool(int mainCorePoolSize,int mainMaxPoolSize,int highCorePoolSize,int highMaxPoolSize){
        init(mainCorePoolSize,mainMaxPoolSize,highCorePoolSize,highMaxPoolSize);
    }

    /**
     * Both pools keep threads above core size for 20 seconds of idleness. The main pool drops
     * rejected work; the urgent pool retries it. resume() calls this again, replacing both
     * references and setting running back to true.
     */
    private void init(int mainCorePoolSize,int mainMaxPoolSize,int highCorePoolSize,int highMaxPoolSize) {
        mainThreadpool=new ThreadPoolExecutor(mainCorePoolSize,mainMaxPoolSize,20, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(MAIN_QUEUE_POOL_SIZE),mainPriorityThreadFactory,new AbortPolicy(false));
        highPriorityThreadpool=new ThreadPoolExecutor(highCorePoolSize,highMaxPoolSize,20, TimeUnit.SECONDS,new ArrayBlockingQueue<Runnable>(HIGHT_PRIORITY_QUEUE_POOL_SIZE),hightPriorityThreadFactory,new AbortPolicy(true));
        running=true;
        if (Global.isDebug()) {
            Log.d("AliThreadPool", "create instance:" + toString());
        }
    }
    public static void runInBackground(Runnable realTask){
        instance().runTaskInBackground(realTask);
    }
    public static <Result> Future<Result> runInBackground(Callable<Result> realTask){
        return instance().runTaskInBackground(realTask);
    }

    public static void runNow(Runnable realTask){
        instance().runTaskNow(realTask);
    }
    public static <Result> Future<Result> runNow(Callable<Result> realTask){
        return instance().runTaskNow(realTask);
    }

    public void runTaskInBackground(Runnable realTask){
       addTask(realTask,false);
    }

    public <Result> Future<Result> runTaskInBackground(Callable<Result> callable){
        return addTask(callable,false);
    }

    /**
     * "Now" means the urgent pool, not running on the caller's thread.
     */
    public void runTaskNow(Runnable realTask){
       addTask(realTask,true);
    }
    public <Result> Future<Result> runTaskNow(Callable<Result> realTask){
        return addTask(realTask, true);
    }

    /**
     * When stopped or given null, the task is dropped with nothing returned to the caller.
     */
    private void addTask(Runnable realTask, boolean instantJob) {
        if(!running){
            Log.e(TAG,"addTask failed! thread pool running is false!");
            return;
        }
        if(Global.isDebug()){
            Log.d(TAG,"addTask! an "+(instantJob?"high":"low")+" priority task enter!");
        }
        if(null==realTask){
            return;
        }

        ThreadPoolExecutor threadPoolExecutor=instantJob?highPriorityThreadpool:mainThreadpool;

        excuteTask(threadPoolExecutor,realTask,instantJob);

    }

    /**
     * Returns null when stopped or given a null task, so callers must check the Future before
     * using it.
     */
    private <Result> Future<Result> addTask(Callable<Result> realTask,boolean instantJob) {
        if(!running){
            Log.e(TAG,"addTask failed! thread pool running is false!");
            return null;
        }
        if(Global.isDebug()){
            Log.d(TAG,"addTask! an "+(instantJob?"high":"low")+" priority task enter!");
        }
        if(null==realTask){
            return null;
        }

        ThreadPoolExecutor threadPoolExecutor=instantJob?highPriorityThreadpool:mainThreadpool;

        return submitTask(threadPoolExecutor,realTask,instantJob);
    }

    private void excuteTask(ThreadPoolExecutor threadPoolExecutor, Runnable realTask, boolean instantJob) {
        if(Global.isDebug()) {
            taskCount.incrementAndGet();
        }
        // With every urgent core thread active, an EmptyTask is executed then removed: if the
        // one-slot queue has room it is queued and taken back out, and if the queue is full the
        // executor starts an extra thread for it, which then stays up to 20 seconds to take queued
        // tasks.
        if (threadPoolExecutor.getActiveCount()==threadPoolExecutor.getCorePoolSize()&&instantJob) {
            EmptyTask emptyTask=new EmptyTask();
            threadPoolExecutor.execute(emptyTask);
            threadPoolExecutor.remove(emptyTask);
        }

        // A TaskWrap resubmitted by AbortPolicy runs as is so its rejectCount carries over;
        // anything else gets a fresh wrapper.
        if (realTask instanceof TaskWrap) {
            threadPoolExecutor.execute(realTask);
        } else {
            threadPoolExecutor.execute(new TaskWrap(realTask));
        }
        if (Global.isDebug()) {
            Log.d(TAG,"executeTask! an "+(instantJob?"high":"low")+" priority task running!");
        }
    }

    private <Result> Future<Result> submitTask(ThreadPoolExecutor threadPoolExecutor,Callable<Result> realTask,boolean instantJob) {
        if(Global.isDebug()) {
            taskCount.incrementAndGet();
        }
        // Same empty-task step as in excuteTask.
        if (threadPoolExecutor.getActiveCount()==threadPoolExecutor.getCorePoolSize()&&instantJob) {
            EmptyTask emptyTask=new EmptyTask();
            threadPoolExecutor.execute(emptyTask);
            threadPoolExecutor.remove(emptyTask);
        }

        if (Global.isDebug()) {
            Log.d(TAG,"executeTask! an "+(instantJob?"high":"low")+" priority task running!");
        }

        // submit wraps the Callable in a FutureTask rather than a TaskWrap, so its exceptions
        // surface through Future.get instead of being logged.
        return threadPoolExecutor.submit(realTask);
    }

    /**
     * Created when the class loads, so both pools exist before the first call.
     */
    private static AliThreadPool instance=new AliThreadPool();


    public static AliThreadPool instance(){
        return instance;
    }

    /**
     * running is cleared before the pools are shut down and nulled, since addTask tests it before
     * reading a pool. shutdownNow interrupts workers and discards queued tasks.
     */
    public void destory(){
        if(Global.isDebug()){
            Log.d(TAG,"destroy!");
        }
        running=false;
        highPriorityThreadpool.shutdownNow();
        mainThreadpool.shutdownNow();
        highPriorityThreadpool=null;
        mainThreadpool=null;
    }

    /**
     * Meant to follow destory(): init replaces the pool references without shutting down any
     * existing executors.
     */
    public void resume(){
        if(Global.isDebug()){
            Log.d(TAG,"resume!");
        }
        init(MAIN_CORE_POOL_SIZE,MAIN_MAX_POOL_SIZE,HIGH_CORE_POOL_SIZE,HIGH_MAXPOOLSIZE);
    }
}
