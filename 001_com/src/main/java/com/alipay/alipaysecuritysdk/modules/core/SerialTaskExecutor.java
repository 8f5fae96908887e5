/*
 * Runs submitted tasks one at a time, in submit order, on one background thread that lives only
 * while the queue has work. submit and the worker share one lock over the queue and workerThread,
 * so a task added just as the worker finds the queue empty is either taken or starts a new worker.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.os.Process;

import java.util.LinkedList;

public class SerialTaskExecutor {

  private static SerialTaskExecutor instance = new SerialTaskExecutor();

  private Thread workerThread = null;
  private LinkedList<Runnable> taskQueue = new LinkedList<Runnable>();

  /** 获取单例 */
  public static SerialTaskExecutor getInstance() {
    return instance;
  }

  /** 提交任务给任务队列 */
  public synchronized void submit(Runnable task) {

    taskQueue.add(task);

    // A worker is started only when none is running; otherwise the running one picks the task up.
    if (workerThread == null) {
      workerThread =
          new Thread(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                    while (true) {
                      Runnable task;
                      // Take the next task, or clear the worker, under submit's lock.
                      synchronized (SerialTaskExecutor.this) {
                        if (taskQueue.isEmpty()) {
                          workerThread = null;
                          return;
                        }
                        task = taskQueue.remove(0);
                      }
                      if (task != null) {
                        task.run();
                      }
                    }
                  } catch (Exception e) {
                  } finally {
                    // A task that throws ends the loop; workerThread is cleared only if no newer
                    // worker has replaced it, and tasks still queued wait until the next submit
                    // starts one.
                    synchronized (SerialTaskExecutor.this) {
                      if (workerThread == Thread.currentThread()) {
                        workerThread = null;
                      }
                    }
                  }
                }
              },
              "APSecuritySdk");
      workerThread.start();
    }
  }
}
