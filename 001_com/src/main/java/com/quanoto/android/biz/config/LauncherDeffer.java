/*
 * Puts tasks into one of three single-slot queues chosen by an integer schedule type, and takes
 * them back out by the same type. Types 0, 1 and 2 each map to their own queue. Any other type is
 * refused on offer and yields null on poll.
 */
package com.quanoto.android.biz.config;

import com.taobao.android.job.core.TaskDeffer;
import com.taobao.android.job.core.task.Task;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class LauncherDeffer<T, R> implements TaskDeffer<T, R> {

    private final Queue<Task<T, R>> defferQueueNormal;
    private final Queue<Task<T, R>> defferQueueRelying;
    private final Queue<Task<T, R>> defferQueueWaiting;

    public LauncherDeffer() {
        // Capacity 1 means each queue holds at most one task, so a second offer for the same type
        // returns false until the first task is polled.
        defferQueueNormal = new LinkedBlockingDeque<>(1);
        defferQueueRelying = new LinkedBlockingDeque<>(1);
        defferQueueWaiting = new LinkedBlockingDeque<>(1);
    }

    @Override
    public boolean offer(Task<T, R> task, int scheduleType) {
        if(scheduleType == 0){
            return defferQueueNormal.offer(task);
        }
        if(scheduleType == 1){
            return defferQueueRelying.offer(task);
        }
        if(scheduleType == 2){
            return defferQueueWaiting.offer(task);
        }

        return false;
    }

    @Override
    public Task<T, R> poll(int scheduleType) {
        if(scheduleType == 0){
            return defferQueueNormal.poll();
        }
        if(scheduleType == 1){
            return defferQueueRelying.poll();
        }
        if(scheduleType == 2){
            return defferQueueWaiting.poll();
        }

        return null;
    }

}
