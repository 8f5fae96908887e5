/*
 * Base for executors that run named Task objects: subclasses supply doPost, doPostDelay, remove,
 * doExit and doShutdown, and this class builds one-shot, repeating and run-then-exit scheduling on
 * them. A looped task re-posts itself after each run until Task.stop is called, and an exception
 * from a run is logged rather than ending the loop. shutdown sets the flag read by isShutdown
 * before delegating to doShutdown.
 */
package com.alibaba.dingtalk.accs.connection;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class IOExecutor {
    private volatile boolean shutdown;
    private static final String TAG = "IOExecutor";
    private List<Handler> singleThreadLoopTasks = new ArrayList<>();

    public static abstract class Task implements Runnable {
        public String name;
        public long delay;
        /**
         * Wait before a loop's first run; the two-argument constructor sets it to delay, and the
         * name-only one leaves both at 0.
         */
        public long firstDelay;
        /**
         * Checked by execute before each looped run and by loop before re-posting, so once set the
         * loop ends after the run in progress.
         */
        public boolean stop = false;

        protected Task(String name, long delay, long firstDelay) {
            this.name = name;
            this.delay = delay;
            this.firstDelay = firstDelay;
        }

        public Task(String name) {
            this.name = name;
        }

        public Task(String name, long delay) {
            this(name, delay, delay);
        }

        public long getDelay() {
            return delay;
        }

        public boolean isStop() {
            return stop;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public void stop() {
            stop = true;
        }

        @Override
        public String toString() {
            return "Task{" +
                    "name='" + name + '\'' +
                    ", delay=" + delay +
                    ", stop=" + stop +
                    '}';
        }
    }


    public boolean isShutdown() {
        return shutdown;
    }

    /**
     * Catches Exception only, so an Error still reaches the executor thread.
     */
    private void execute(Task task) {
        if (task.stop) {
            return;
        }
        try {
            task.run();
        } catch (Exception e) {
            Log.e(TAG, "[IO] " + task.name + " error", e);
        }
    }

    public void loop(final Task task) {
        if (task == null) {
            return;
        }
        // With a first delay every run is scheduled through doPostDelay; firstDelay 1000 and delay
        // 0 runs after 1 s and then re-posts with delay 0.
        if (task.firstDelay > 0) {
            doPostDelay(new Runnable() {
                @Override
                public void run() {
                    execute(task);
                    // What is posted is this anonymous runnable, not the Task, so a loop is ended
                    // through Task.stop.
                    if (!task.isStop()) {
                        doPostDelay(this, task.delay);
                    }
                }
            }, task.firstDelay);
        } else {
            // With no first delay the first run is immediate; later runs wait delay between them,
            // or run back to back when delay is 0, until stopped.
            doPost(new Runnable() {
                @Override
                public void run() {
                    execute(task);
                    if (!task.isStop()) {
                        if (task.delay > 0) {
                            doPostDelay(this, task.delay);
                        } else {
                            doPost(this);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs the task once, delayed only when delay is positive; unlike loop, it checks no stop flag
     * and catches nothing.
     */
    public void post(final Task task) {
        if (task == null) {
            return;
        }
        long delay = task.delay;
        if (delay > 0) {
            doPostDelay(task, delay);
        } else {
            doPost(task);
        }
    }


    public void postAndExit(final Task task) {
        if (task == null) {
            return;
        }
        long delay = task.delay;
        if (delay > 0) {
            doPostDelay(new Runnable() {
                @Override
                public void run() {
                    // If the task throws, the throwable is logged and doExit is skipped.
                    try {
                        task.run();
                        doExit();
                    } catch (Throwable t) {
                        Log.e(TAG, "[IO] " + task.name + " error", t);
                    }
                }
            }, delay);
        } else {
            // Here nothing is caught, so a throwing task skips doExit and its exception reaches
            // the executor thread.
            doPost(new Runnable() {
                @Override
                public void run() {
                    task.run();
                    doExit();
                }
            });
        }
    }


    protected abstract void doExit();

    public void shutdown() {
        shutdown = true;
        {
            for (Handler handler : singleThreadLoopTasks) {
                handler.getLooper().quit();
            }
        }
        doShutdown();
    }

    protected abstract void doShutdown();

    protected abstract void doPost(Runnable r);

    protected abstract void doPostDelay(Runnable r, long delay);

    public abstract void remove(Runnable r);
}
