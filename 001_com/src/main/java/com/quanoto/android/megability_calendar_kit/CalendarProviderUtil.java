/*
 * Adds, deletes and looks up system calendar events, passing results back through the callback
 * interfaces declared here. Date strings must be in "yyyy-MM-dd HH:mm:ss" form and are turned into
 * Calendar values by getCalendar. addCalendarEvent checks its input, converts it to epoch millis
 * plus a reminder lead in minutes, and then uses a flag kept in MegaKVStorage to decide whether to
 * show the app's own permission dialog. The write itself happens in _addCalendarEvent, inside the
 * granted branch of a PermissionUtil task that calls CalendarManager. The flag is saved as the
 * dialog is shown, so later calls that still lack the permissions fail at once and no longer show
 * the dialog.
 */
package com.quanoto.android.megability_calendar_kit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.common.utils.CalendarManager;
import com.quanoto.android.common.utils.DateUtils;
import permissions.dispatcher.PermissionUtils;
import com.quanoto.android.intimedesign.widget.NotificationMenuManager;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.runtimepermission.PermissionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 提供插入日历事件、删除日历事件及查询日历事件是否存在的方法
 */

public class CalendarProviderUtil {

    /**
     * 向日历增加事件,不带回调
     *
     * @param context
     * @param title
     * @param description
     * @param beginDate    yyyy-MM-dd HH:mm:ss
     * @param endDate      yyyy-MM-dd HH:mm:ss
     * @param remindDate   yyyy-MM-dd HH:mm:ss
     */
    public static void addCalendarEvent(Activity context, String title, String description, String beginDate, String endDate, String remindDate) {
        // Passes a null callback, so every failure on this path is silent.
        addCalendarEvent(context, title, description, beginDate, endDate, remindDate, null);
    }

    /**
     * 向日历增加事件
     *
     * @param context
     * @param title
     * @param description
     * @param beginDate
     * @param endDate
     * @param remindDate
     * @param callback
     */
    public static void addCalendarEvent(Activity context, String title, String description, String beginDate, String endDate, String remindDate, final CalendarOptionsCallback
            callback) {
        // Every check below reports the same invalid-argument message and returns early; the
        // callback may be null on any of these paths.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(description) || TextUtils.isEmpty(beginDate) || TextUtils.isEmpty(endDate) || TextUtils.isEmpty(remindDate)) {
            if (callback != null) {
                callback.onFail("参数不合法");
            }
            return;
        }
        // getCalendar returns null for text it cannot parse, and the next check catches that.
        Calendar beginCalendar = getCalendar(beginDate);
        Calendar endCalendar = getCalendar(endDate);
        Calendar remindCalendar = getCalendar(remindDate);
        //时间格式无法解析
        if (beginCalendar == null || endCalendar == null || remindCalendar == null) {
            if (callback != null) {
                callback.onFail("参数不合法");
            }
            return;
        }
        long beginTime = beginCalendar.getTimeInMillis();
        long endTime = endCalendar.getTimeInMillis();
        long remindTime = remindCalendar.getTimeInMillis();

        // A negative millis value means a date before the 1970 epoch.
        if (beginTime < 0 || endTime < 0 || remindTime < 0) {
            if (callback != null) {
                callback.onFail("参数不合法");
            }
            return;
        }

        // Rejects an event that ends before it begins or that begins before now; an event whose
        // end equals its begin still passes.
        if (endTime < beginTime || beginTime < System.currentTimeMillis()) {
            if (callback != null) {
                callback.onFail("参数不合法");
            }
            return;
        }

        // If the reminder time is at or after the begin time, the lead stays 0.
        int reminderMinutus = 0;
        //计算提前提醒多少分钟
        if (remindTime < beginTime) {
            // Example: begin 10:00:00 and remind 09:30:00 give 1,800,000 ms / 60000.0 = 30
            // minutes; the int cast drops any fraction, so a 90-second gap gives 1.
            reminderMinutus = (int) ((beginTime - remindTime) / (60 * 1000.0f));
        }

        //已申请过日历权限
        if (isCalendarPermissionRequest(IntimeRuntime.getApplication())) {
            if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)) {
                //已经授予权限
                _addCalendarEvent(context, title, description, beginTime, endTime, reminderMinutus, callback);
            } else {
                if (callback != null) {
                    callback.onFail("日历权限拒绝");
                }
            }
        } else {
            // On the first request, granted permissions go straight to the insert without showing
            // the dialog.
            if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)) {
                //已经授予权限
                _addCalendarEvent(context, title, description, beginTime, endTime, reminderMinutus, callback);
            } else {
                // The flag is saved before the dialog appears, so it stays set whether or not the
                // user grants.
                saveCalendarPermissionRequestStatus();
                // reminderMinutus is reassigned above, so the anonymous class needs this
                // effectively final copy to capture it.
                final int reminderMinutus1 = reminderMinutus;
                NotificationMenuManager manager = new NotificationMenuManager(context);
                // Only a grant is handled; on this path the callback is reached only through
                // _addCalendarEvent.
                CalendarPermissionView view = new CalendarPermissionView(new CalendarPermissionView.PermissionResultCallback() {
                    @Override
                    public void onGranted() {
                        _addCalendarEvent(context, title, description, beginTime, endTime, reminderMinutus1, callback);
                    }
                });
                manager.setDialogCloseable(false);
                manager.setMenuView(view);
                manager.showDialog();
            }
        }
    }

    /**
     * Runs the insert through PermissionUtil's task, which runs either the granted or the denied
     * runnable. The millis are turned back into Calendar values for CalendarManager. A false
     * result from addEvent is reported with the same permission-denied message as an actual
     * denial.
     */
    private static void _addCalendarEvent(final Activity context, final String title, final String description, final long beginTime, final long endTime, final int
            reminderMinutus, final CalendarOptionsCallback callback) {
        PermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR})
                .setRationalStr("添加预约到日历可能需要系统授权日历使用权限")
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        Calendar startTimeC = Calendar.getInstance();
                        startTimeC.setTimeInMillis(beginTime);
                        Calendar endTimeC = Calendar.getInstance();
                        endTimeC.setTimeInMillis(endTime);

                        boolean isOk = CalendarManager.addEvent(context, title, description, startTimeC, endTimeC, reminderMinutus);

                        if (callback != null) {
                            if (isOk) {
                                callback.onSuccess();
                            } else {
                                callback.onFail("日历权限拒绝");
                            }
                        }
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFail("日历权限拒绝");
                        }
                    }
                })
                .execute();
    }

    /**
     * 根据时间和标题删除日历事件
     *
     * @param context
     * @param title
     * @param startDate 格式为 yyyy-MM-dd HH:mm:ss
     * @param endDate   格式为 yyyy-MM-dd HH:mm:ss
     * @param callback
     */
    public static void delEvent(Context context, final String title, final String startDate, final String endDate, final CalendarOptionsCallback callback) {
        // Unlike the add path, the dates are not checked in advance. They are parsed by
        // DateUtils.parseDate inside the granted task. Success is reported whenever
        // CalendarManager.delEvent returns without throwing, whatever it did. The catch covers
        // building and executing the permission task.
        try {
            PermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR})
                    .setRationalStr("添加预约到日历可能需要系统授权日历使用权限")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            Calendar beginTime = Calendar.getInstance();
                            beginTime.setTime(DateUtils.parseDate(startDate));
                            Calendar endTime = Calendar.getInstance();
                            endTime.setTime(DateUtils.parseDate(endDate));
                            CalendarManager.delEvent(context, title, beginTime, endTime);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFail("日历权限拒绝");
                            }
                        }
                    })
                    .execute();
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail("未知错误");
            }
        }
    }

    /**
     * Receives the outcome of adding or deleting an event; onFail carries a short Chinese message
     * describing the cause.
     */
    public interface CalendarOptionsCallback {
        void onSuccess();

        void onFail(String msg);
    }

    //====================以下为判断日历事件是否已存在部分========================

    /**
     * 判断日历事件是否已存在回调
     *
     */
    public interface EventExistCallback {
        /**
         * errMsg is null only on a completed query; every error path passes isExist as false.
         */
        void onResult(boolean isExist, String errMsg);
    }

    /**
     * 判断日历事件是否已存在
     * @param activity 上下文
     * @param title 事件标题
     * @param beginDate 事件开始时间
     * @param endDate 事件结束时间
     * @param callback 结果回调
     */
    public static void isEventExist(Activity activity, final String title, String beginDate, String endDate, EventExistCallback callback) {
        // callback is used without a null check on every path, so callers must supply one.
        if (activity == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(beginDate) || TextUtils.isEmpty(endDate)) {
            callback.onResult(false, "参数不合法");
            return;
        }

        final Calendar begin = getCalendar(beginDate);
        final Calendar end = getCalendar(endDate);
        if (begin == null || end == null) {
            callback.onResult(false,"时间格式不合法");
            return;
        }

        // Only READ_CALENDAR is requested, since this method only queries and does not write.
        PermissionUtil.buildPermissionTask(activity, new String[]{Manifest.permission.READ_CALENDAR})
                .setRationalStr("查询日历事件需要系统授权日历读取权限")
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from the query becomes a false result with an error
                        // message, so the callback is still invoked.
                        try {
                            boolean exist = CalendarManager.isEventExist(activity, title, begin, end);
                            callback.onResult(exist, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(false, "查询日历事件时发生未知错误");
                        }
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(false, "日历读取权限被拒绝");
                    }
                })
                .execute();
    }


    /**
     * Reads the flag as a string under a fixed namespace and key; any value other than "true",
     * including null data, counts as not yet requested.
     */
    private static boolean isCalendarPermissionRequest(Context context) {
        MegaKVStorage mMegaKVStorage = MegaKVStorage.createInstance();
        String result = mMegaKVStorage.getItem("calendar_permission_request", "isCalendarPermissionRequest").getData();
        return "true".equals(result);
    }

    private static void saveCalendarPermissionRequestStatus() {
        MegaKVStorage mMegaKVStorage = MegaKVStorage.createInstance();
        mMegaKVStorage.setItem("calendar_permission_request", "isCalendarPermissionRequest", "true");
    }

    /**
     * Parses text with the pattern used throughout this class, in the default time zone, and
     * returns null on ParseException. A new SimpleDateFormat is built on each call. It parses
     * leniently by default, so out-of-range fields roll over, for example month 13 becomes January
     * of the next year.
     */
    public static Calendar getCalendar(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parseDate = null;
        try {
            parseDate = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(parseDate);
        return instance;
    }
}
