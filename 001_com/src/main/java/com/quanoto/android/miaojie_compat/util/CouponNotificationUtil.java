/*
 * Manages scheduled coupon reminders. It validates a coupon, compares its start and reminder times
 * with the current clock, then stores or removes it in a persistent list and sets or cancels its
 * alarm. The list lives as one serialized string under a single key in a key-value namespace.
 * Every add or remove reads the whole list, edits it and writes it back. Changes are announced
 * through an in-process local broadcast carrying the ticket id. It also formats times, builds
 * notification text and targets, keeps a clock offset against server time, and re-schedules every
 * stored entry on demand.
 */
package com.quanoto.android.miaojie_compat.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.miaojie_compat.R;
import com.quanoto.android.miaojie_compat.model.CouponNotification;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CouponNotificationUtil {

    private static final String TAG = "CouponNotification";
    private final static long ThreeMinuteMills = 3 * 60 * 1000;


    /**
     * Outcome of scheduling. Fail means invalid input; InnerThreeMinute means the reminder time
     * has passed but the start has not; TimeOut means the start has passed or the times do not
     * parse.
     */
    public enum ScheduleTicketResult {
        Success,
        Fail,
        InnerThreeMinute,
        TimeOut
    }

    /**
     * Action and extra key of the local broadcast sent whenever a ticket's reminder state changes.
     */
    public final static String CouponNotificationIntentName = "ShoppingStreet.CouponNotification";
    public final static String CouponNotificationTicketId = "CouponNotificationTicketId";


    /**
     * Maps each non-success result to a user-facing string resource. Success yields null.
     */
    public static String getScheduleTicketErrorMessage(Context context, ScheduleTicketResult scheduleTicketResult) {
        if (scheduleTicketResult == ScheduleTicketResult.Fail) {
            return context.getString(R.string.mall_preferential_remind_fail_format);
        } else if (scheduleTicketResult == ScheduleTicketResult.InnerThreeMinute) {
            return context.getString(R.string.mall_instant_notification_dialog_content);
        } else if (scheduleTicketResult == ScheduleTicketResult.TimeOut) {
            return context.getString(R.string.mall_preferential_remind_fail);
        } else {
            return null;
        }
    }

    /**
     * 记录本地时间与给定时间的差值
     */
    public static void adjustTime(String serverTime) {
        // Empty input leaves the stored offset unchanged, and so does input that cannot be parsed.
        if (TextUtils.isEmpty(serverTime))
            return;

        Date sDate = null;
        try {
            sDate = DataFormat.parse(serverTime);
            // Positive when the local clock runs ahead; for example, local 10:00:05 against server
            // 10:00:00 stores 5000.
            sysTimeDiffer = new Date().getTime() - sDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Classifies a coupon's times against now. Start is checked before reminder, so a past start
     * wins even when the reminder has also passed.
     */
    private static int getTimeMode(CouponNotification couponNotification) {
        Date startTime = null;
        Date remindTime = null;

        try {
            startTime = DataFormat.parse(couponNotification.getStartTime());
            remindTime = DataFormat.parse(couponNotification.getRemindTime());
        } catch (Exception e) {
            // Any parse failure, including a null time, counts as the wrong-time mode.
            return WRONG_TIME_MODE;
        }

        // 当前时间 超出开始时间
        Date now = new Date();
        if (startTime.getTime() <= now.getTime())
            return WRONG_TIME_MODE;
        // 当前时间 超出提醒时间
        if (remindTime.getTime() <= now.getTime())
            return INNER_TIME_MODE;
        // For example, a start ten minutes ahead with a reminder two minutes ago gives the inner
        // mode, while both ahead gives exact. A time equal to now counts as passed.
        return EXACTLY_TIME_MODE;

    }

    public static String getHourTime(String time) {
        // Returns "" for empty input before any parsing; otherwise keeps only hours and minutes of
        // a full timestamp.
        if (TextUtils.isEmpty(time))
            return "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
        Date startTime = null;

        try {
            startTime = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return format2.format(startTime);

    }

    /**
     * A nonzero mall id selects the instant-notification strings and zero selects the other set.
     * Both fill in the ticket name and the start time as HH:mm.
     */
    public static void setupCouponTarget(Context context, CouponNotification couponNotification) {
        String ticker;
        String title;
        String text;

        if (couponNotification.getMallId() != 0) {
            ticker = context.getString(R.string.mall_instant_notification_ticker);
            title = context.getString(R.string.mall_instant_notification_title);
            text = context.getString(R.string.mall_instant_notification_content, couponNotification.getTicketName(), getHourTime(couponNotification.getStartTime()));
        } else {
            ticker = context.getString(R.string.mall_yuanbao_notification_ticker);
            title = context.getString(R.string.mall_yuanbao_notification_title);
            text = context.getString(R.string.mall_yuanbao_notification_content, couponNotification.getTicketName(), getHourTime(couponNotification.getStartTime()));
        }

        // The target intent carries only the nav URL, as data, when one is present. No component
        // or action is set here.
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(couponNotification.getNavUrl())) {
            Uri uri = Uri.parse(couponNotification.getNavUrl());
            intent.setData(uri);
        }

        couponNotification.setTarget(intent, ticker, title, text);
    }

    /**
     * Offset in milliseconds set by adjustTime and shared by the whole process. It stays 0 until a
     * server time is parsed.
     */
    private static long sysTimeDiffer = 0;
    /**
     * Shared timestamp format used for start, reminder and server times.
     */
    private static final DateFormat DataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 当前时间与该时间的差值
     */
    public static long getAdjustTimeDiffer() {
        return sysTimeDiffer;
    }

    public static ScheduleTicketResult scheduleTicketNotification(Context context, boolean isSetValue, CouponNotification couponNotification) {
        return scheduleTicketNotification(context, isSetValue, couponNotification, false);
    }

    public static ScheduleTicketResult scheduleTicketNotification(Context context, boolean isSetValue, CouponNotification couponNotification, boolean isWeexFunc) {
        // Weex callers skip the field check, so their data reaches the time checks and storage
        // below without validation.
        if (!isDataExactly(isSetValue, couponNotification.getUserId(), couponNotification.getTicketId(), couponNotification.getTicketName(), couponNotification.getStartTime()) && !isWeexFunc) {
            return ScheduleTicketResult.Fail;
        }

        if (isSetValue) {
            // Time checks apply only when setting. Removal succeeds whatever the times are.
            int timeMode = getTimeMode(couponNotification);
            if (timeMode == WRONG_TIME_MODE) {
                return ScheduleTicketResult.TimeOut;
            } else if (timeMode == INNER_TIME_MODE) {
                return ScheduleTicketResult.InnerThreeMinute;
            } else {
                // 入库并设置提醒
                addCouponNotification(couponNotification);
                CouponAlarmUtil.addCouponAlarm(couponNotification);
                // With a null context, as passed from restartAllAlarm, this broadcast is skipped.
                broadcastAction(context, couponNotification.getTicketId());
                return ScheduleTicketResult.Success;
            }

        } else {
            // For removal, validation needs only the user and ticket ids.
            removeCouponNotification(couponNotification);
            CouponAlarmUtil.cancelCouponAlarm(couponNotification);
            broadcastAction(context, couponNotification.getTicketId());
            return ScheduleTicketResult.Success;
        }
    }

    /**
     * 直接更新数据库和提醒
     */
    public static ScheduleTicketResult scheduleTicketNotificationDirect(Context context, boolean isSetValue, CouponNotification couponNotification) {

        // Skips validation and time checks entirely. Unlike the removal branch, the set branch
        // sends no broadcast.
        if (isSetValue) {
            addCouponNotification(couponNotification);
            CouponAlarmUtil.addCouponAlarm(couponNotification);
            return ScheduleTicketResult.Success;
        } else {
            removeCouponNotification(couponNotification);
            CouponAlarmUtil.cancelCouponAlarm(couponNotification);
            broadcastAction(context, couponNotification.getTicketId());
            return ScheduleTicketResult.Success;
        }
    }

    public static boolean isNotificationScheduled(String ticketId) {
        // Membership depends on CouponNotification.equals matching an instance built from the
        // ticket id alone.
        CouponNotification couponNotification = new CouponNotification(ticketId);
        ArrayList<CouponNotification> myTickets = getCouponNotificationCache();

        if (myTickets.contains(couponNotification)) {
            return true;
        }
        return false;
    }

    public static void restartAllAlarm() {
        // The list is a snapshot read once. The add and remove calls inside the loop reread and
        // rewrite the store, so the list being iterated is never modified.
        ArrayList<CouponNotification> myTickets = getCouponNotificationCache();
        for (CouponNotification couponNotification : myTickets) {
            CouponNotification newNotification = new CouponNotification(couponNotification.getMallId(), couponNotification.getUserId(),
                    couponNotification.getTicketId(), couponNotification.getTicketName(), couponNotification.getStartTime(), couponNotification.getNavUrl());
            // Copies the stored target, so the rebuilt instance shows the same notification.
            newNotification.setTarget(couponNotification.getmNotificationIntent(), couponNotification.getmTicker(), couponNotification.getmContentTitle(),
                    couponNotification.getmContentText());

            // A null context suppresses the broadcast. On success the new instance (for a weex
            // entry the stored one, which keeps its flag) replaces the stored equal entry.
            boolean isWeexFunc = couponNotification.getIsWeexFunc() == 1;
            if (scheduleTicketNotification(null, true, isWeexFunc ? couponNotification : newNotification, isWeexFunc) != ScheduleTicketResult.Success) {
                // Entries that no longer schedule, such as ones whose reminder time has passed,
                // are dropped from the store.
                removeCouponNotification(couponNotification);
            }
        }
    }

    /**
     * Local broadcasts stay inside this process. A null context or an empty ticket id sends
     * nothing.
     */
    public static void broadcastAction(Context context, String ticketId) {
        if (null == context || TextUtils.isEmpty(ticketId))
            return;

        Intent intent = new Intent();
        intent.setAction(CouponNotificationIntentName);
        intent.putExtra(CouponNotificationTicketId, ticketId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Setting requires a user id, ticket id, ticket name and a start time in the shared format.
     * Removing requires only the user and ticket ids.
     */
    private static boolean isDataExactly(boolean isSetValue, String userId, String ticketId, String ticketName, String startTime) {
        boolean isExtra = false;
        if (isSetValue) {
            isExtra = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(ticketId) && !TextUtils.isEmpty(ticketName) && !TextUtils.isEmpty(startTime);
            try {
                // A null or malformed start time throws here and marks the data invalid.
                DataFormat.parse(startTime);
            } catch (Exception e) {
                isExtra = false;
            }
        } else {
            isExtra = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(ticketId);
        }
        return isExtra;
    }


    /**
     * Return codes of getTimeMode.
     */
    private static final int EXACTLY_TIME_MODE = 0;
    private static final int INNER_TIME_MODE = 1;
    private static final int WRONG_TIME_MODE = 2;

    /**
     * Storage namespace; clearing it wipes every stored coupon at once.
     */
    private static final String COUPON_BIZ = "COUPON_BIZ";

    /**
     * Writes the entire list as one serialized string. A null list is ignored, but an empty list
     * is saved.
     */
    public static void saveCouponNotificationCache(ArrayList<CouponNotification> couponNotificationList) {
        if (couponNotificationList == null)
            return;

        String serialized = ObjectStringConvert.object2string(couponNotificationList);
        MegaKVStorage.createInstance().setItem(COUPON_BIZ, "CouponNotifications", serialized);
    }

    public static ArrayList<CouponNotification> getCouponNotificationCache() {
        // 修改线程标准，避免 StrictMode 对 MegaKVStorage 磁盘写入的警告
        StrictMode.ThreadPolicy threadPolicyBackup = StrictMode.getThreadPolicy();
        // Temporarily permits disk writes around the storage read and restores the previous policy
        // right after.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicyBackup).permitDiskWrites().build());
        String serialized = MegaKVStorage.createInstance().getItem(COUPON_BIZ, "CouponNotifications").getData();
        StrictMode.setThreadPolicy(threadPolicyBackup);

        ArrayList<CouponNotification> notifications = null;
        if (!TextUtils.isEmpty(serialized)) {
            try {
                // Unchecked cast. Any deserialization failure is caught and leaves the list null.
                notifications = (ArrayList<CouponNotification>) ObjectStringConvert.string2object(serialized);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 缓存无法解析或为空时清除
                if (notifications == null || notifications.size() == 0) {
                    // A stored list that cannot be read, or is empty, wipes the whole namespace,
                    // so a bad value is not parsed again.
                    clearCouponNotification();
                }
            }
        }
        // Never returns null: callers get a fresh empty list when nothing usable is stored.
        return notifications == null ? new ArrayList<CouponNotification>() : notifications;
    }

    public static void addCouponNotification(CouponNotification couponNotification) {
        ArrayList<CouponNotification> couponNotificationList = getCouponNotificationCache();
        // Removing before adding replaces an equal entry with the new one and moves it to the end,
        // so at most one entry per equal key is kept.
        couponNotificationList.remove(couponNotification);
        couponNotificationList.add(couponNotification);
        saveCouponNotificationCache(couponNotificationList);
    }

    public static void removeCouponNotification(CouponNotification couponNotification) {
        ArrayList<CouponNotification> couponNotificationList = getCouponNotificationCache();
        // Writes back only when an equal entry was present, so removing an absent entry costs no
        // write.
        boolean isRemoved = couponNotificationList.remove(couponNotification);
        if (isRemoved)
            saveCouponNotificationCache(couponNotificationList);
    }

    public static void clearCouponNotification() {
        MegaKVStorage.createInstance().clear(COUPON_BIZ);
    }

}
