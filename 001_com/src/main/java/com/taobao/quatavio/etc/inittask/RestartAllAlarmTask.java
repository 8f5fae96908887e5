/*
 * Restarts all coupon notification alarms at most once per task instance, guarded by a volatile
 * flag.
 */
package com.taobao.quatavio.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.OneTimeTask;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;

import java.util.HashMap;

public class RestartAllAlarmTask extends OneTimeTask {

    public static final String TAG = "RestartAllAlarmTask";

    public RestartAllAlarmTask(String name) {
        super(name);
    }

    /**
     * Set after the first run whether or not the restart succeeded, so a failed attempt is only
     * logged and this instance never retries it.
     */
    private volatile boolean isRestartCouponAlarm = false;

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        if (!isRestartCouponAlarm) {
            try {
                CouponNotificationUtil.restartAllAlarm();
            } catch (Exception e) {
                MJLogUtil.logE(TAG, e.toString());
            }
            isRestartCouponAlarm = true;
        }
    }
}
