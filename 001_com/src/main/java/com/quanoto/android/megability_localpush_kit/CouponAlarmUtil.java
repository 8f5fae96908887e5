/*
 * Schedules, and can cancel, an exact wake-up alarm that delivers one coupon reminder to
 * CouponNotificationReceiver at the notification's remind time. addCouponAlarm puts the display
 * fields into the intent as plain extras, and also the whole object as fastjson text under
 * CouponNotificationReceiver.NOTIFICATION. It then uses the notification id as the PendingIntent
 * request code. cancelCouponAlarm builds an intent to the same receiver with the same id, so the
 * alarm manager can match and drop that alarm. getCalendar turns the stored remind-time text into
 * the trigger instant.
 */
package com.quanoto.android.megability_localpush_kit;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CouponAlarmUtil {

    public static void addCouponAlarm(CouponNotification notification) {
        Context context = IntimeRuntime.getApplication();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CouponNotificationReceiver.class);
        // Sets the loader used when these extras are unparcelled, so the extras can be read back
        // where this intent is delivered.
        intent.setExtrasClassLoader(CouponAlarmUtil.class.getClassLoader());
        Bundle myBundle = new Bundle();
        myBundle.putInt("id",notification.getId());
        myBundle.putString("title",notification.getmContentTitle());
        myBundle.putString("text",notification.getmContentText());
        myBundle.putString("navUrl",notification.getNavUrl());
        if(notification.getTicketId() != null) {
            // Long.valueOf parses the ticket id here, outside the try, so a non-numeric ticket id
            // throws NumberFormatException out of addCouponAlarm before any alarm is set.
            myBundle.putLong("ticket",Long.valueOf(notification.getTicketId()));
        }
        myBundle.putString("uri",notification.getmIntentUri());
        // The receiver reads this JSON copy first and uses the plain extras above only when it
        // parses to null.
        myBundle.putString(CouponNotificationReceiver.NOTIFICATION, JSON.toJSONString(notification));
        intent.putExtras(myBundle);
        int id = notification.getId();
        PushAutoTrackHelper.hookIntentGetBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same id and component, so
        // adding the same notification again replaces the old extras rather than keeping them; the
        // surrounding hook calls pass the same arguments to the tracking helper.
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(sender, context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar c = getCalendar(notification.getRemindTime());
        // a null calendar (unparsable remind time) is swallowed here as well
        try{
            // RTC_WAKEUP with setExact fires at the wall-clock instant and wakes the device if it
            // is asleep.
            am.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
        }
        catch (Exception e){

        }
    }

    public static void cancelCouponAlarm(CouponNotification notification) {
        try {
            Context context = IntimeRuntime.getApplication();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, CouponNotificationReceiver.class);
            // Matching ignores extras, so this bare intent with the same id and component finds
            // the PendingIntent made by addCouponAlarm; with FLAG_NO_CREATE, getBroadcast returns
            // null when none exists, and whatever cancel then throws is caught below.
            int id = notification.getId();
            PushAutoTrackHelper.hookIntentGetBroadcast(context, id, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(sender, context, id, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            am.cancel(sender);
        }catch (Exception e){

        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns null when the text is
     * null or does not match. A new formatter is made on every call.
     */
    public static Calendar getCalendar(String strRemindTime) {
        if (strRemindTime == null) {
            return null;
        }
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date remindTime;
        try {
            remindTime = sdf.parse(strRemindTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // The Calendar only carries the parsed instant; addCouponAlarm reads getTimeInMillis from
        // it.
        Calendar c = Calendar.getInstance();
        c.setTime(remindTime);
        return c;
    }
}
