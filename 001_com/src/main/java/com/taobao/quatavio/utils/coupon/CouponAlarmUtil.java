/*
 * Schedules and cancels wake-up alarms that broadcast a coupon reminder to
 * CouponNotificationReceiver at the notification's remind time. Both directions build a broadcast
 * PendingIntent keyed by the notification id. Cancelling relies on Android matching that intent by
 * request code and intent identity, not by extras. getCalendar turns the remind time string into
 * the trigger time.
 */
package com.taobao.quatavio.utils.coupon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.model.CouponNotification;
import com.taobao.quatavio.recevier.CouponNotificationReceiver;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CouponAlarmUtil {

    public static void addCouponAlarm(CouponNotification notification){
        Context context= CommonApplication.application;
        AlarmManager am = (AlarmManager) CommonApplication.application.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, CouponNotificationReceiver.class);
        intent.setExtrasClassLoader(CouponAlarmUtil.class.getClassLoader());
        Bundle bundle = new Bundle();
        bundle.putInt("id", notification.getId());
        bundle.putString("title", notification.getmContentTitle());
        bundle.putString("text", notification.getmContentText());
        bundle.putString("navUrl",notification.getNavUrl());
        // The ticket id string becomes a long extra only when it is present.
        if (notification.getTicketId()!=null)
            bundle.putLong("ticket",Long.valueOf(notification.getTicketId()));
        bundle.putString("uri",notification.getmIntentUri());
        // The whole notification also travels as JSON, next to the single fields above.
        bundle.putString("notification1", JSON.toJSONString(notification));

        intent.putExtras(bundle);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same id, so rescheduling a
        // notification replaces its old extras instead of reusing them.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notification.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        Calendar calendar = getCalendar(notification.getRemindTime());
        // An unparsable remind time leaves calendar null; the resulting exception is thrown inside
        // this try and swallowed, so no alarm is set.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                // From KITKAT on, set() may be delivered late, so setExact keeps the reminder on
                // time.
                am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }catch (Exception e) {

        };
    }

    public static void cancelCouponAlarm(CouponNotification notification) {
        Context context= CommonApplication.application;
        AlarmManager am = (AlarmManager) CommonApplication.application.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, CouponNotificationReceiver.class);

        // FLAG_NO_CREATE returns null instead of creating an intent when no matching alarm intent
        // exists, which the null check below relies on.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notification.getId(), intent, PendingIntent.FLAG_NO_CREATE | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        // Cancel alarms
        if (pendingIntent != null) am.cancel(pendingIntent);
    }

    /**
     * Parses a local-time string in yyyy-MM-dd HH:mm:ss form and returns null when it cannot be
     * parsed.
     */
    public static Calendar getCalendar(String dateString) {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
}
