/*
 * Passes every broadcast it receives to CouponNotificationUtil.restartAllAlarm, without reading
 * the intent's action or extras.
 */
package com.taobao.quatavio.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;

public class CouponNotificationRebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CouponNotificationUtil.restartAllAlarm();
    }
}
