/*
 * Runs doInBackground on a caller-supplied ExecutorService and delivers its result to
 * onPostExecute on the main thread, much like AsyncTask. execute wraps the params in a
 * WorkRunnable. Its run computes the result and packs it with the task into a TaskResult. It then
 * sends that through one shared handler bound to the main looper, which calls back the task's
 * hook.
 */
package com.alipay.android.nbn.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;

public abstract class ThreadPoolTask<Params, Progress, Result> {
    /**
     * msg.what values that InternalHandler switches on; in both cases msg.obj carries a
     * TaskResult.
     */
    private static final int MESSAGE_POST_RESULT   = 0x100;
    private static final int MESSAGE_POST_PROGRESS = 0x200;

    /**
     * One handler shared by every task of every subclass, created when the first result is posted.
     */
    private static Handler sHandler = null;

    private ExecutorService executorService = null;

    public ThreadPoolTask(ExecutorService executorService) {
        this.executorService = executorService;
    }

    private static Handler getHandler() {
        // Locking on the class makes concurrent worker threads end up with a single instance.
        synchronized (ThreadPoolTask.class) {
            if (sHandler == null) {
                sHandler = new InternalHandler();
            }
            return sHandler;
        }
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    /**
     * Each call submits a new runnable, so calling it twice runs doInBackground twice and posts
     * two results.
     */
    public void execute(Params... params) {
        executorService.execute(new WorkRunnable(params));
    }

    protected abstract Result doInBackground(Params... params);

    static class InternalHandler extends Handler {
        @SuppressWarnings({ "unchecked", "rawtypes", "unused" })
        public InternalHandler() {
            // Binding to the main looper makes callbacks run on the UI thread whichever worker
            // thread first creates the handler.
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        public void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.mTask.onPostExecute(result.mResult);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.mTask.onProgressUpdate(result.mProgress);
                    break;
            }
        }
    }

    static class TaskResult<Progress, Result> {
        Progress       mProgress;
        Result         mResult;
        ThreadPoolTask mTask;

        private TaskResult() {
        }
    }

    class WorkRunnable implements Runnable {
        Params[] args;

        WorkRunnable(Params... params) {
            args = params;
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        public void run() {
            // Runs on the executor thread; if it throws, no message is posted and onPostExecute is
            // never called.
            Result result = doInBackground(args);
            TaskResult taskResult = new TaskResult();
            taskResult.mResult = result;
            taskResult.mTask = ThreadPoolTask.this;
            Handler handler = getHandler();
            // Delivery is asynchronous: onPostExecute runs later, when the main looper handles the
            // message.
            handler.sendMessage(handler.obtainMessage(MESSAGE_POST_RESULT, taskResult));
        }
    }
}
