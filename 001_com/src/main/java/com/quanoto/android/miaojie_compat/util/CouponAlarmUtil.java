/*
 * Schedules and cancels exact wake-up alarms that send a coupon reminder broadcast to
 * CouponNotificationReceiver. It also parses "yyyy-MM-dd HH:mm:ss" strings into Calendar values
 * for itself and CalendarProviderUtil. The notification id serves as the PendingIntent request
 * code, which is how cancelCouponAlarm finds the alarm that addCouponAlarm set. Each getBroadcast
 * call is wrapped by PushAutoTrackHelper hooks.
 */
package com.quanoto.android.miaojie_compat.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.miaojie_compat.model.CouponNotification;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CouponAlarmUtil {

    public static void addCouponAlarm(CouponNotification notification) {
        Context appContext = IntimeRuntime.getApplication();
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(appContext, CouponNotificationReceiver.class);
        intent.setExtrasClassLoader(CouponAlarmUtil.class.getClassLoader());
        Bundle bundle = new Bundle();
        // Fields are stored one by one, and the whole notification is also stored as JSON under
        // "notification1".
        bundle.putInt("id", notification.getId());
        bundle.putString("title", notification.getmContentTitle());
        bundle.putString("text", notification.getmContentText());
        bundle.putString("navUrl", notification.getNavUrl());
        if(notification.getTicketId() != null){
            // The ticket id must parse as a long; otherwise the exception escapes here, before any
            // alarm is set.
            bundle.putLong("ticket", Long.valueOf(notification.getTicketId()));
        }
        bundle.putString("uri", notification.getmIntentUri());
        bundle.putString("notification1", JSON.toJSONString(notification));
        intent.putExtras(bundle);
        int id = notification.getId();
        // FLAG_CANCEL_CURRENT cancels an earlier PendingIntent with the same id, so scheduling an
        // id again replaces its previous alarm.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PushAutoTrackHelper.hookIntentGetBroadcast(appContext, id, intent, flags);
        PendingIntent pi = PendingIntent.getBroadcast(appContext, id, intent, flags);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pi, appContext, id, intent, flags);
        // An unparseable remind time gives null; the resulting exception inside the try is
        // swallowed, so no alarm is set.
        Calendar cal = getCalendar(notification.getRemindTime());
        try{
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
        }catch (Exception e){

        }
    }

    public static void cancelCouponAlarm(CouponNotification notification) {
        try{
            Context appContext = IntimeRuntime.getApplication();
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(appContext, CouponNotificationReceiver.class);
            int id = notification.getId();
            // Intent matching ignores extras, so this bare intent with the same component and id
            // finds the one scheduled above. FLAG_NO_CREATE yields null when none exists, and any
            // exception that follows is swallowed.
            int flags = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE;
            PushAutoTrackHelper.hookIntentGetBroadcast(appContext, id, intent, flags);
            PendingIntent pi = PendingIntent.getBroadcast(appContext, id, intent, flags);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(pi, appContext, id, intent, flags);
            alarmManager.cancel(pi);
        }catch (Exception e){

        }
    }

    /**
     * Parses leniently, in the default time zone, with a new formatter on each call. Unparseable
     * text returns null, but only ParseException is caught, so a null argument is not handled
     * here.
     */
    public static Calendar getCalendar(String date) {
        Date parse_date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            parse_date = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(parse_date);
        return cal;
    }

}
