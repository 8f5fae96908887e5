/*
 * Holds one task's CPU time counters and orders tasks by diffJiffy, largest first.
 */
package com.taobao.monitor.impl.data.cpu;

import androidx.annotation.NonNull;

public class TaskStat implements Comparable<TaskStat> {
    public String name = "";
    public String stat = "_";
    public int id;
    public long utime = -1L;
    public long stime = -1L;
    public long cutime = -1L;
    public long cstime = -1L;
    public byte[] origin;
    public int bufferSize;
    public boolean newAddFlag = false;
    public long diffJiffy = -1L;

    /**
     * While a field keeps its -1 default, the sum is one lower for each unset field.
     */
    public long getJiffies() {
        return utime + stime + cutime + cstime;
    }

    @Override
    public int compareTo(@NonNull TaskStat o) {
        return diffJiffy > o.diffJiffy ? -1 : (diffJiffy == o.diffJiffy ? 0 : 1);
    }

}
