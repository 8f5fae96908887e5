/*
 * Runs posted work on a single HandlerThread, which is restarted whenever a post finds it dead.
 * Until its looper is ready, posts wait in runnableBuffer and are replayed from onLooperPrepared
 * under the same lock. Delayed posts are wrapped in DelayTask, tracked in messageQueue and given
 * the caller's runnable as Handler token, which is how remove finds and cancels them by the
 * original runnable. doExit quits the looper, or sets isQuite so that a looper which becomes ready
 * later quits at once.
 */
package com.alibaba.dingtalk.accs.connection;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 基于handler的延时队列,需要保证延时时间不长的情况.
 */
public class HandlerExecutor extends IOExecutor {
    private Handler handler;
    private String executorName;
    private HandlerThread handlerThread;
    private PriorityBlockingQueue<DelayTask> messageQueue;
    private List<Runnable> runnableBuffer;
    private boolean isQuite = false;

    /**
     * Removes itself from messageQueue first and runs its wrapped task only on the first run call,
     * so that queue holds only delayed tasks still pending.
     */
    class DelayTask implements Runnable {
        private long executeTime;
        private String name;
        private Runnable task;
        private boolean isExecuted = false;

        public DelayTask(Runnable runnable, long delay, String name) {
            // Due time is kept in wall-clock millis so a buffered task can be converted back to an
            // uptime on replay; delay 500 at wall time 10_000 gives 10_500.
            this.executeTime = System.currentTimeMillis() + delay;
            this.task = runnable;
            this.name = name;
        }

        public String name() {
            return name;
        }

        @Override
        public void run() {
            try {
                messageQueue.remove(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isExecuted) {
                isExecuted = true;
            } else {
                return;
            }

            if (task != null) {
                task.run();
            }
        }
    }

    public HandlerExecutor() {
        this("dt-accs-worker");
    }

    public HandlerExecutor(String name) {
        this.executorName = name;
        createHandler(name);
    }

    /**
     * Synchronized so concurrent posts cannot start two threads. A dead thread is quit and
     * replaced, and handler is cleared so posts buffer until the new looper is ready.
     */
    private synchronized void createHandler(String threadName) {
        if (handlerThread == null || !handlerThread.isAlive()) {
            try {
                if (handlerThread != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handlerThread.quitSafely();
                    } else {
                        handlerThread.quit();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            handler = null;
            handlerThread = new HandlerThread(threadName) {
                @Override
                protected void onLooperPrepared() {
                    super.onLooperPrepared();

                    synchronized (HandlerExecutor.this) {
                        // An exit requested before any handler existed is honoured here.
                        if (isQuite) {
                            getLooper().quit();
                            return;
                        }

                        handler = new Handler(getLooper());
                        if (runnableBuffer == null) {
                            return;
                        }

                        for (Runnable runnable : runnableBuffer) {
                            if (runnable instanceof DelayTask) {
                                // Replays at the remaining delay: uptime now plus executeTime
                                // minus wall time now. A task due at 10_500 and replayed at 10_200
                                // is posted 300 ms ahead, and an overdue one gets a past time and
                                // runs as soon as possible.
                                handler.postAtTime(runnable, ((DelayTask) runnable).task,
                                        SystemClock.uptimeMillis() + ((DelayTask) runnable).executeTime - System.currentTimeMillis());
                            } else {
                                handler.post(runnable);
                            }

                        }
                        runnableBuffer.clear();
                    }
                }
            };
            handlerThread.start();
        }
    }

    @Override
    protected void doExit() {
        synchronized (this) {
            if (handler != null) {
                handler.getLooper().quit();
            } else {
                isQuite = true;
            }
        }
    }

    @Override
    protected void doPost(Runnable r) {
        // Posts directly when the handler exists. Otherwise it re-checks under the lock, since
        // onLooperPrepared may have set the handler meanwhile, and buffers if it is still absent.
        createHandler(executorName);
        if (handler != null) {
            handler.post(r);
        } else {
            synchronized (this) {
                if (handler != null) {
                    handler.post(r);
                } else {
                    if (runnableBuffer == null) {
                        runnableBuffer = new ArrayList<>();
                    }

                    runnableBuffer.add(r);
                }
            }
        }
    }

    @Override
    protected void doPostDelay(Runnable r, long delay) {
        createHandler(executorName);
        if (messageQueue == null) {
            synchronized (this) {
                if (messageQueue == null) {
                    messageQueue = new PriorityBlockingQueue<>(10, new Comparator<DelayTask>() {
                        @Override
                        public int compare(DelayTask c1, DelayTask c2) {
                            return (int) (c1.executeTime - c2.executeTime);
                        }
                    });
                }
            }
        }
        DelayTask command = new DelayTask(r, delay, r.getClass().getName());
        // Tracked before posting so remove can match it even while it only sits in the buffer.
        messageQueue.add(command);

        if (handler != null) {
            // The time is uptime-based, so the delay is unaffected by wall-clock changes; r is the
            // token later used by remove.
            handler.postAtTime(command, r, SystemClock.uptimeMillis() + delay);
        } else {
            synchronized (this) {
                if (handler != null) {
                    handler.postAtTime(command, r, SystemClock.uptimeMillis() + delay);
                } else {
                    if (runnableBuffer == null) {
                        runnableBuffer = new ArrayList<>();
                    }

                    runnableBuffer.add(command);
                }
            }
        }
    }

    @Override
    public void remove(Runnable r) {
        if (messageQueue == null) {
            return;
        }
        try {
            // Removing inside this loop is allowed because a PriorityBlockingQueue iterator walks
            // a snapshot array.
            for (DelayTask task : messageQueue) {
                if (task.task == r) {
                    messageQueue.remove(task);

                    if (handler == null && runnableBuffer != null) {
                        synchronized (HandlerExecutor.this) {
                            runnableBuffer.remove(task);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(r);
        } else {
            synchronized (HandlerExecutor.this) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(r);
                } else {
                    if (runnableBuffer == null) {
                        runnableBuffer = new ArrayList<>();
                    }
                }
                if (runnableBuffer != null) {
                    runnableBuffer.remove(r);
                }
            }

        }
    }

    @Override
    protected void doShutdown() {
        // Shutdown behaves exactly as exit.
        doExit();
    }


}
