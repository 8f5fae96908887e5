package com.alipay.alipaysecuritysdk.modules.core;

import android.os.Process;

import java.util.LinkedList;

/**
 * Runs submitted tasks one at a time, in submission order, on a single background thread named
 * "APSecuritySdk".
 */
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

    // A worker is started only when none exists; otherwise the running worker takes the new task
    // from the queue.
    if (workerThread == null) {
      workerThread =
          new Thread(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                    // The worker exits once the queue is empty. An exception from a task ends the
                    // loop, and remaining tasks wait until the next submit starts a new worker.
                    while (!taskQueue.isEmpty()) {
                      Runnable task = taskQueue.get(0);
                      taskQueue.remove(0);
                      if (task != null) {
                        task.run();
                      }
                    }
                  } catch (Exception e) {
                  } finally {
                    workerThread = null;
                  }
                }
              },
              "APSecuritySdk");
      workerThread.start();
    }
  }
}
