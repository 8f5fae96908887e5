/*
 * Keeps deferred tasks in three separate queues, and doneTaskCount picks one of them: 0 is normal,
 * 1 is relying and 2 is waiting. offer and poll use the same mapping, so a task comes back only
 * from poll with the count it was offered with. Any other count makes offer return false and poll
 * return null.
 */
package com.quatavio.launcher.biz.config;

import com.taobao.android.job.core.TaskDeffer;
import com.taobao.android.job.core.task.Task;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class LauncherDeffer<T,R> implements TaskDeffer<T,R> {
    /**
     * Each queue holds at most one task, so a second offer before a poll returns false.
     */
    private final Queue<Task<T,R>> defferQueueNormal = new LinkedBlockingDeque(1);
    private final Queue<Task<T,R>> defferQueueRelying = new LinkedBlockingDeque(1);
    private final Queue<Task<T,R>> defferQueueWaiting = new LinkedBlockingDeque(1);

    public LauncherDeffer() {
    }

    public boolean offer(Task<T, R> task, int doneTaskCount) {
        if (doneTaskCount==0){
            return defferQueueNormal.offer(task);
        }else if (doneTaskCount==1){
            return defferQueueRelying.offer(task);
        }else if (doneTaskCount==2){
            return defferQueueWaiting.offer(task);
        }
        return false;
    }

    public Task<T, R> poll(int doneTaskCount) {
        if (doneTaskCount==0){
            return defferQueueNormal.poll();
        }else if (doneTaskCount==1){
            return defferQueueRelying.poll();
        }else if (doneTaskCount==2){
            return defferQueueWaiting.poll();
        }
        return null;
    }
}
