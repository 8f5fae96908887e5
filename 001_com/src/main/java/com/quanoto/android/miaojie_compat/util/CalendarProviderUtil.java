/*
 * Adds and deletes system calendar events after requesting calendar permissions. addCalendarEvent
 * checks its string times with CouponAlarmUtil.getCalendar ("yyyy-MM-dd HH:mm:ss"), then turns
 * them into start and end millis plus a reminder offset in minutes. _addCalendarEvent then
 * requests READ and WRITE_CALENDAR and writes through CalendarManager. delEvent takes the same
 * permission path to remove events. Results go to an optional CalendarOptionsCallback.
 */
package com.quanoto.android.miaojie_compat.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quanoto.android.common.utils.CalendarManager;
import com.quanoto.android.common.utils.DateUtils;
import com.quanoto.android.runtimepermission.PermissionUtil;

import java.util.Calendar;

/**
 * @desc 日历管理工具类
 */
public class CalendarProviderUtil {


    /**
     * Without a callback, every validation or permission failure passes silently.
     */
    public static void addCalendarEvent(final Activity context, String title, String desc, String startTime, String endTime, String remindTime){
        addCalendarEvent(context, title, desc, startTime, endTime, remindTime, null);
    }


    public static void addCalendarEvent(final Activity context, String title, String desc, String startTime, String endTime, String remindTime, CalendarOptionsCallback callback){
        // All five strings must be non-empty; every validation failure below reports the same
        // message.
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || TextUtils.isEmpty(remindTime)){
            if(callback != null){
                callback.onFail("参数不合法");
            }
            return;
        }
        // Each string must parse as "yyyy-MM-dd HH:mm:ss"; getCalendar returns null otherwise.
        final Calendar startParsed = CouponAlarmUtil.getCalendar(startTime);
        final Calendar endParsed = CouponAlarmUtil.getCalendar(endTime);
        final Calendar remindParsed = CouponAlarmUtil.getCalendar(remindTime);
        if(startParsed == null || endParsed == null || remindParsed == null){
            if(callback != null){
                callback.onFail("参数不合法");
            }
            return;
        }
        final long startTimeInMillis = startParsed.getTimeInMillis();
        final long endTimeInMillis = endParsed.getTimeInMillis();
        final long remindTimeInMillis = remindParsed.getTimeInMillis();
        // A negative value means a time before the epoch.
        if(startTimeInMillis < 0 || endTimeInMillis < 0 || remindTimeInMillis < 0){
            if(callback != null){
                callback.onFail("参数不合法");
            }
            return;
        }else if(endTimeInMillis < startTimeInMillis || startTimeInMillis < System.currentTimeMillis()){
            if(callback != null){
                callback.onFail("参数不合法");
            }
            return;
        }


        // Minutes of warning before the start. Example: start at 10:00 and reminder at 09:30 give
        // 1,800,000 ms / 60000 = 30. Partial minutes are truncated, so 90 s gives 1. A reminder at
        // or after the start leaves 0.
        int minutes = 0;
        if(remindTimeInMillis < startTimeInMillis){
            minutes = (int)((startTimeInMillis - remindTimeInMillis) / 60000f);
        }
        final int finalMinutes = minutes;
        _addCalendarEvent(context, title, desc, startTimeInMillis, endTimeInMillis, finalMinutes, callback);

    }

    private static void _addCalendarEvent(final Activity context, final String title, final String desc, final long startTimeInMillis, final long endTimeInMillis,
                                          final int minutes, final CalendarOptionsCallback callback){
        // Both permissions are requested together; exactly one of the two runnables runs,
        // depending on the grant.
        PermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR})
                .setRationalStr("添加预约到日历可能需要系统授权日历使用权限")
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        Calendar startCal = Calendar.getInstance();
                        startCal.setTimeInMillis(startTimeInMillis);
                        Calendar endCal = Calendar.getInstance();
                        endCal.setTimeInMillis(endTimeInMillis);
                        // A false result reports the same text as a denied permission, so callers
                        // cannot tell the two cases apart.
                        boolean isSuccess = CalendarManager.addEvent(context, title, desc, startCal, endCal, minutes);
                        if(callback != null){
                            if(isSuccess){
                                callback.onSuccess();
                            }else{
                                callback.onFail("日历权限拒绝");
                            }
                        }
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.onFail("日历权限拒绝");
                        }
                    }
                })
                .execute();
    }

    /**
     * 删除给定的title 和 给定时间段的日历事件
     */
    public static void delEvent(final Context context, final String eventTitle, final String startTime, final String endTime, final CalendarOptionsCallback callback){
        try {
            // Exceptions that surface through building or executing the permission task are
            // reported as an unknown error.
            PermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR})
                    .setRationalStr("添加预约到日历可能需要系统授权日历使用权限")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {

                            Calendar startCal = Calendar.getInstance();
                            // Unlike addCalendarEvent, these times are parsed by
                            // DateUtils.parseDate and are not validated first.
                            startCal.setTime(DateUtils.parseDate(startTime));
                            Calendar endCal = Calendar.getInstance();
                            endCal.setTime(DateUtils.parseDate(endTime));

                            // Success is reported without checking any result from
                            // CalendarManager.delEvent.
                            CalendarManager.delEvent(context, eventTitle, startCal, endCal);
                            if(callback != null){
                                callback.onSuccess();
                            }
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null){
                                callback.onFail("日历权限拒绝");
                            }
                        }
                    })
                    .execute();
        }catch (Exception e){
            if(callback != null){
                callback.onFail("未知错误");
            }
        }
    }

    /**
     * Shared by add and delete; onFail carries a short message meant for display.
     */
    public interface CalendarOptionsCallback{

        public void onSuccess();
        public void onFail(String msg);
    }

}
