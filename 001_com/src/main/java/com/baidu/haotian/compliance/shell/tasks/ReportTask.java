/*
 * Timer task that keeps checking status through ShellSdkHelper.checkStatus until it sends one
 * report, then stops the shared ShellSdkHelper timer. When the check returns 1, it reports at once
 * with an empty message. Otherwise it waits until deadline has passed and then reports the
 * returned code and message, or -1 when the check gave null.
 */
package com.baidu.haotian.compliance.shell.tasks;

import android.content.Context;
import android.util.Pair;

import com.baidu.haotian.compliance.shell.base.Defaults;

import java.util.TimerTask;

public class ReportTask extends TimerTask {
    public final Context context;
    public final String key;
    public final int type;
    public final String path;
    /**
     * Wall-clock time in milliseconds, compared with System.currentTimeMillis().
     */
    public final long deadline;

    public ReportTask(final Context useApplicationContext, final String key,
               final int type, final String path, final long deadline) {
        this.context = useApplicationContext;
        this.key = key;
        this.type = type;
        this.path = path;
        this.deadline = deadline;
    }

    @Override
    public void run() {
        try {
            Pair<Integer, String> xyr = ShellSdkHelper.checkStatus(context);
            if (xyr != null && xyr.first == 1) {
                String report = ShellSdkHelper.buildReport(context, key, type, path);
                ShellSdkHelper.reportResult(xyr.first, report, "");
                String token = ShellSdkHelper.xytk;
                // synchronized to timer and stop it
                synchronized (ShellSdkHelper.lock) {
                    // Timer.cancel drops every task scheduled on that timer, including this one,
                    // and clearing the field under the lock tells other code that no timer is
                    // running.
                    if (ShellSdkHelper.timer != null) {
                        ShellSdkHelper.timer.cancel();
                        ShellSdkHelper.timer = null;
                    }
                }
            } else {
                // current time less than the deadline time, skip to the next period re-check.
                if (System.currentTimeMillis() <= deadline)
                    return;

                // Reached only once the current time exceeds deadline; a run at exactly the
                // deadline, such as deadline 5000 and now 5000, still waits for the next period.
                String report = ShellSdkHelper.buildReport(context, key, type, path);
                if (xyr != null)
                    ShellSdkHelper.reportResult(xyr.first, report, xyr.second);
                else
                    ShellSdkHelper.reportResult(-1, report, "");

                String token = ShellSdkHelper.xytk;
                // synchronized to timer and stop it
                synchronized (ShellSdkHelper.lock) {
                    if (ShellSdkHelper.timer != null) {
                        ShellSdkHelper.timer.cancel();
                        ShellSdkHelper.timer = null;
                    }
                }
            }
        } catch (Throwable t) {
            int level = Defaults.logLevel;
        }
    } // /run()
} // /ReportTask
