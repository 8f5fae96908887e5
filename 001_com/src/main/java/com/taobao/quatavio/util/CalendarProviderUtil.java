/*
 * Adds and removes device calendar events, wrapping CalendarManager behind runtime calendar
 * permissions and a success or failure callback. addCalendarEvent validates and parses its time
 * strings and works out a reminder lead in minutes. It then takes one of three paths. With
 * permission already held, it adds the event. If a permission request was already recorded and
 * permission is still missing, it fails. Otherwise it shows a non-closeable explanation dialog
 * whose grant callback performs the add. A shared-preference flag records the dialog, so it
 * appears at most once. delEvent goes through the same permission task builder and deletes by
 * title and date range.
 */
package com.taobao.quatavio.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.module.calendar.CalendarManager;
import com.alibaba.aliweex.adapter.module.calendar.DateUtils;
import com.quanoto.android.runtimepermission.PermissionUtil;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.menu.CalendarPermissionView;
import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.quatavio.utils.coupon.CouponAlarmUtil;

import java.util.Calendar;

import permissions.dispatcher.PermissionUtils;

public class CalendarProviderUtil {

    /**
     * On the dialog path only onGranted is wired, so a denial there produces no callback at all.
     */
    public interface CalendarOptionsCallback {
        void onSuccess();
        void onFail(String errorMsg);
    }
    /**
     * Times are epoch milliseconds, and reminderMinutus is the lead already computed by the
     * caller; the insert runs only inside the granted branch of the permission task.
     */
    private static void _addCalendarEvent(final Activity context, final String title, final String description, final long beginTime, final long engTime, final int reminderMinutus, final CalendarOptionsCallback callback) {
        PermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR})
                .setRationalStr("添加预约到日历可能需要系统授权日历使用权限")
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        Calendar beginCal = Calendar.getInstance();
                        beginCal.setTimeInMillis(beginTime);
                        Calendar endCal = Calendar.getInstance();
                        endCal.setTimeInMillis(engTime);
                        // A false return from the manager is reported with the same
                        // permission-denied message as a real denial, so callers cannot tell the
                        // two apart.
                        boolean result = CalendarManager.addEvent(context, title, description, beginCal, endCal, reminderMinutus);
                        if (callback != null) {
                            if (result) {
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
     * With a null callback, every failure in this overload goes unreported.
     */
    public static void addCalendarEvent(Activity context, String title, String description, String startTime, String endTime, String remindTime) {
        addCalendarEvent(context, title, description, startTime, endTime, remindTime, null);
    }

    /**
     * All five strings are required, and each time string is parsed by
     * CouponAlarmUtil.getCalendar. A null parse result counts as invalid input, like an empty
     * string.
     */
    public static void addCalendarEvent(final Activity context, final String title, final String description, final String startTime, final String endTime, final String remindTime, final CalendarOptionsCallback callback) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(description) || TextUtils.isEmpty(startTime)
                || TextUtils.isEmpty(endTime) || TextUtils.isEmpty(remindTime)) {
            if (callback != null) {
                callback.onFail("参数不合法");
            }
            return;
        }
        Calendar beginCalendar = CouponAlarmUtil.getCalendar(startTime);
        Calendar endCalendar = CouponAlarmUtil.getCalendar(endTime);
        Calendar remindCalendar = CouponAlarmUtil.getCalendar(remindTime);
        if (beginCalendar == null || endCalendar == null || remindCalendar == null) {
            if (callback != null) {
                callback.onFail("参数不合法");
            }
            return;
        }
        long beginTime = beginCalendar.getTimeInMillis();
        long engTime = endCalendar.getTimeInMillis();
        long reminderTime = remindCalendar.getTimeInMillis();
        // Rejects negative times, an end before the begin, and a begin already in the past. The
        // reminder time is not checked against the end.
        if (beginTime < 0 || engTime < 0 || reminderTime < 0 || engTime < beginTime || beginTime < System.currentTimeMillis()) {
            if (callback != null) {
                callback.onFail("参数不合法");
            }
            return;
        }
        // The lead stays 0 when the reminder is at or after the begin. For example, begin 10:00
        // with reminder 09:30 gives 1,800,000 ms / 60,000 = 30 minutes. The cast truncates, so a
        // 90-second lead gives 1.
        int reminderMinutes = 0;
        if (reminderTime < beginTime) { // 提醒时间早于开始时间时，计算提前提醒的分钟数
            reminderMinutes = (int) ((beginTime - reminderTime) / (60f * 1000));
        }
        // Once the explanation dialog has been shown, later calls never show it again, and missing
        // permission fails immediately.
        if (SharePreferenceHelper.getInstance().isCalendarPermissionRequest()) {
            boolean hasPermission = PermissionUtils.hasSelfPermissions(context, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR});
            if (hasPermission) {
                _addCalendarEvent(context, title, description, beginTime, engTime, reminderMinutes, callback);
            } else {
                if (callback != null) {
                    callback.onFail("日历权限拒绝");
                }
            }
            return;
        }
        boolean hasPermission = PermissionUtils.hasSelfPermissions(context, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR});
        if (hasPermission) {
            _addCalendarEvent(context, title, description, beginTime, engTime, reminderMinutes, callback);
        } else {
            // The flag is saved before the dialog appears, so leaving without granting still
            // counts as the one request.
            SharePreferenceHelper.getInstance().saveCalendarPermissionRequestStatus();
            NotificationMenuManager notificationMenuManager = new NotificationMenuManager(context);
            // Copied into a final local because the anonymous callback can only capture
            // effectively final values, and reminderMinutes is reassigned above.
            final int reminderMinutus = reminderMinutes;
            CalendarPermissionView calendarPermissionView = new CalendarPermissionView(new CalendarPermissionView.PermissionResultCallback() {
                @Override
                public void onGranted() {
                    _addCalendarEvent(context, title, description, beginTime, engTime, reminderMinutus, callback);
                }

            });
            // The dialog is marked non-closeable, so the permission view decides how it ends.
            notificationMenuManager.setDialogCloseable(false);
            notificationMenuManager.setMenuView(calendarPermissionView);
            notificationMenuManager.showDialog();
        }
    }

    /**
     * Removes events that match the title between the two parsed dates; it asks for the same
     * permission pair as adding does.
     */
    public static void delEvent(final Context context, final String title, final String startDate, final String endDate, final CalendarOptionsCallback callback) {
        try {
            PermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR})
                    .setRationalStr("添加预约到日历可能需要系统授权日历使用权限")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            Calendar beginCal = Calendar.getInstance();
                            beginCal.setTime(DateUtils.parseDate(startDate));
                            Calendar endCal = Calendar.getInstance();
                            endCal.setTime(DateUtils.parseDate(endDate));
                            // The result of the delete is not checked, so success is reported even
                            // when no event matched.
                            CalendarManager.delEvent(context, title, beginCal, endCal);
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
            // Any exception thrown while building or running the permission task becomes a generic
            // unknown-error failure.
            if (callback != null) {
                callback.onFail("未知错误");
            }
        }
    }
}
