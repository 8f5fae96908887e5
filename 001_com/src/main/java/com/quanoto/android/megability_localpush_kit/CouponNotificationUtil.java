/*
 * Keeps a persisted list of coupon reminders and keeps the alarms and in-app listeners in step
 * with it. Scheduling first validates the fields. It then classifies the start and remind times
 * against the current clock. Only on success does it store the entry, set its alarm through
 * CouponAlarmUtil and send a local broadcast; disabling removes, cancels and broadcasts. The list
 * is stored as one Java-serialized, Base64 string in MegaKVStorage under the COUPON_BIZ namespace,
 * so each add or remove reads, edits and rewrites the whole list. restartAllAlarm replays the
 * stored list and drops entries that no longer schedule.
 */
package com.quanoto.android.megability_localpush_kit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponNotificationUtil {

    // 0 正常模式 1地里三分钟  2 超时
    private static final int EXACTLY_TIME_MODE = 0;
    private static final int INNER_TIME_MODE = 1;
    private static final int WRONG_TIME_MODE = 2;
    private static final long ThreeMinuteMills = 180000;
    /**
     * Shared parser for every timestamp string in this class; a start time must match this pattern
     * exactly before it can be scheduled.
     */
    private static final DateFormat DataFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final String TAG = "CouponNotification";
    public static final String CouponNotificationIntentName = "ShoppingStreet.CouponNotification";
    public static final String CouponNotificationTicketId = "CouponNotificationTicketId";
    private static final String COUPON_BIZ = "COUPON_BIZ";



    /**
     * Local clock minus server clock in milliseconds, written by adjustTime and read through
     * getAdjustTimeDiffer; it stays 0 until a server time parses.
     */
    private static long sysTimeDiffer = 0;

    public enum ScheduleTicketResult {
        Success,
        Fail,
        InnerThreeMinute,
        TimeOut,
    }

    /**
     * Maps a failure result to a string resource for the user; Success gives null, so callers have
     * nothing to show.
     */
    public static String getScheduleTicketErrorMessage(Context context, ScheduleTicketResult result) {
        if(result == ScheduleTicketResult.Fail){
            return context.getString(R.string.mall_preferential_remind_fail_format);
        } else if (result == ScheduleTicketResult.InnerThreeMinute) {
            return context.getString(R.string.mall_instant_notification_dialog_content);
        } else if(result == ScheduleTicketResult.TimeOut){
            return context.getString(R.string.mall_preferential_remind_fail);
        } else {
            return null;
        }
    }

    //本地时间减去服务器时间
    public static void adjustTime(String serverNtpTime){
        // Example: if the server time is five seconds behind this device, sysTimeDiffer becomes
        // 5000. An empty or unparsable string keeps the previous value.
        if(!TextUtils.isEmpty(serverNtpTime)){
            try {
                Date ntpDate = DataFormat.parse(serverNtpTime);
                Date locateDate = new Date();
                sysTimeDiffer = locateDate.getTime() - ntpDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static long getAdjustTimeDiffer(){
        return sysTimeDiffer;
    }

    public static ScheduleTicketResult scheduleTicketNotification(final Context context, final boolean enable,
                                                                  CouponNotification notification){
        return scheduleTicketNotification(context, enable, notification, false);
    }

    /**
     * Fail is returned only when the fields are incomplete and ignoreDataCheck is false.
     * ignoreDataCheck does not skip the time check, so a start time in the past still gives
     * TimeOut.
     */
    public static ScheduleTicketResult scheduleTicketNotification(final Context context, final boolean enable,
                                                                  CouponNotification notification, boolean ignoreDataCheck){
        if(!isDataExactly(enable, notification.getUserId(), notification.getTicketId(),
                            notification.getTicketName(), notification.getStartTime())
          && !ignoreDataCheck){
            return ScheduleTicketResult.Fail;
        }

        if(enable) {
            // Time checks apply only when enabling; disabling needs just the user and ticket ids.
            int timeMode = getTimeMode(notification);
            if (timeMode == WRONG_TIME_MODE) {
                return ScheduleTicketResult.TimeOut;
            } else if (timeMode == INNER_TIME_MODE) {
                return ScheduleTicketResult.InnerThreeMinute;
            } else {
                // The list is stored first, then the alarm is set, then the broadcast is sent, so
                // a listener receiving the ticket id already finds the entry in
                // getCouponNotificationCache.
                addCouponNotification(notification);
                CouponAlarmUtil.addCouponAlarm(notification);
                broadcastAction(context, notification.getTicketId());
                return ScheduleTicketResult.Success;
            }
        } else {
            removeCouponNotification(notification);
            CouponAlarmUtil.cancelCouponAlarm(notification);
            broadcastAction(context, notification.getTicketId());
            return ScheduleTicketResult.Success;
        }
    }
    /**
     * Skips both the field check and the time check and always returns Success. On enable it sends
     * no broadcast; on disable it behaves like the checked path.
     */
    public static ScheduleTicketResult scheduleTicketNotificationDirect(final Context context, final boolean enable,
                                                            CouponNotification notification){

        if(enable) {
            addCouponNotification(notification);
            CouponAlarmUtil.addCouponAlarm(notification);
        } else {
            removeCouponNotification(notification);
            CouponAlarmUtil.cancelCouponAlarm(notification);
            broadcastAction(context, notification.getTicketId());
        }

        return ScheduleTicketResult.Success;
    }

    /**
     * Builds a probe that holds only the identifier and relies on CouponNotification.equals to
     * match it against the stored list.
     */
    public static boolean isNotificationScheduled(String identifier){
        CouponNotification notification = new CouponNotification(identifier);
        List<CouponNotification> allNoti = getCouponNotificationCache();
        return allNoti.contains(notification);
    }

    /**
     * Iterates over a deserialized copy, so the storage rewrites done by
     * scheduleTicketNotification and removeCouponNotification during the loop don't disturb the
     * iteration.
     */
    public static void restartAllAlarm(){
        List<CouponNotification> allNotification = getCouponNotificationCache();
        for(CouponNotification notification : allNotification){
            // Non-Weex entries are rebuilt through the six-field constructor, and their stored
            // intent, ticker, title and text are copied back before rescheduling.
            CouponNotification _notification = new CouponNotification(notification.getMallId(), notification.getUserId(),
                    notification.getTicketId(), notification.getTicketName(), notification.getStartTime(),
                    notification.getNavUrl());

            _notification.setTarget(notification.getmNotificationIntent(), notification.getmTicker(),
                    notification.getmContentTitle(), notification.getmContentText());

            boolean isWeexFunc = notification.getIsWeexFunc() == 1;
            // Weex entries are passed as stored, with the field check skipped. A null context
            // means no broadcast is sent. Any non-Success result, such as a start time that is now
            // in the past, drops the entry from the list.
            if (scheduleTicketNotification(null, true, isWeexFunc ? notification : _notification, isWeexFunc)
                    != ScheduleTicketResult.Success) {
                removeCouponNotification(notification);
            }
        }
    }

    /**
     * Delivers only inside this app's process through LocalBroadcastManager; a null context or an
     * empty ticket id sends nothing.
     */
    public static void broadcastAction(Context context, String ticketId){
        if (context == null) {
            return;
        }

        if(!TextUtils.isEmpty(ticketId)){
            Intent intent = new Intent();
            intent.setAction(CouponNotificationIntentName);
            intent.putExtra(CouponNotificationTicketId, ticketId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * When enabling, all four strings must be non-empty and startTime must parse with DataFormat;
     * when disabling, only userId and ticketId are required.
     */
    private static boolean isDataExactly(boolean enable, String userId, String ticketId, String ticketName,
                                        String startTime){
        boolean dataExactly = true;
        if(enable){
            dataExactly = !TextUtils.isEmpty(userId) &&
                            !TextUtils.isEmpty(ticketId) &&
                            !TextUtils.isEmpty(ticketName) &&
                            !TextUtils.isEmpty(startTime);
            try{
                DataFormat.parse(startTime);
            } catch (Exception e) {
                dataExactly = false;
            }
        } else {
            dataExactly = !TextUtils.isEmpty(userId) &&
                    !TextUtils.isEmpty(ticketId);
        }

        return dataExactly;
    }

    /**
     * The checks run in order: a start time at or before now gives mode 2; otherwise a remind time
     * at or before now gives mode 1; otherwise the result is mode 0. A null or unparsable time of
     * either kind also gives mode 2.
     */
    private static int getTimeMode(CouponNotification notification){
        String startTimeStr = notification.getStartTime();
        String remindTimeStr = notification.getRemindTime();

        try {
            Date startTiem = DataFormat.parse(startTimeStr);
            Date remindTime = DataFormat.parse(remindTimeStr);
            Date currentTime = new Date();
            if(startTiem.getTime() <= currentTime.getTime()){
                return WRONG_TIME_MODE;
            }

            if(remindTime.getTime() <= currentTime.getTime()){
                return INNER_TIME_MODE;
            }

            return EXACTLY_TIME_MODE;
        } catch (Exception e) {
            return WRONG_TIME_MODE;
        }
    }

    //yyyy-MM-dd HH:mm:ss -> HH:mm
    public static String getHourTime(String startTime){
        // Example: an input ending in 20:30:45 returns 20:30. Empty or unparsable input returns an
        // empty string.
        if(TextUtils.isEmpty(startTime)){
            return "";
        }
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");

        Date date = null;
        try {
            date = formatter1.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        return formatter2.format(date);
    }

    //setup target, pendingIntent, ticker
    public static void setupCouponTarget(Context context, CouponNotification couponNotification){
        // Mall coupons (mallId not 0) use the instant strings and all others use the yuanbao
        // strings; both content formats receive the ticket name and the HH:mm start time.
        String ticker;
        String content;
        String title;

        if(couponNotification.getMallId() != 0){
            ticker = context.getString(R.string.mall_instant_notification_ticker);
            title = context.getString(R.string.mall_instant_notification_title);
            content = context.getString(R.string.mall_instant_notification_content,
                    couponNotification.getTicketName(),
                    getHourTime(couponNotification.getStartTime()));
        } else {
            ticker = context.getString(R.string.mall_yuanbao_notification_ticker);
            title = context.getString(R.string.mall_yuanbao_notification_title);
            content = context.getString(R.string.mall_yuanbao_notification_content,
                    couponNotification.getTicketName(),
                    getHourTime(couponNotification.getStartTime()));
        }

        // The intent carries the navigation URL as its data only when navUrl is non-empty;
        // otherwise it is a bare Intent.
        Intent targetIntent = new Intent();
        if(!TextUtils.isEmpty(couponNotification.getNavUrl())){
            targetIntent.setData(Uri.parse(couponNotification.getNavUrl()));
        }
        couponNotification.setTarget(targetIntent, ticker, title, content);
    }

    /**
     * A null list is ignored. An empty list is still written, and the next read of it clears the
     * namespace.
     */
    public static void saveCouponNotificationCache(ArrayList<CouponNotification> couponNotifications) {
        if(couponNotifications != null){
            String serialized = ObjectStringConvert.object2string(couponNotifications);
            MegaKVStorage storage = MegaKVStorage.createInstance();
            storage.setItem(COUPON_BIZ, "CouponNotifications",serialized);
        }
    }

    public static ArrayList<CouponNotification> getCouponNotificationCache() {
        // Disk writes are allowed only around the storage read, and the caller's thread policy is
        // restored right after it.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
        StrictMode.ThreadPolicy newPolicy = new StrictMode.ThreadPolicy.Builder(oldPolicy).permitDiskWrites().build();
        StrictMode.setThreadPolicy(newPolicy);

        MegaKVStorage storage = MegaKVStorage.createInstance();
        String serialized = storage.getItem(COUPON_BIZ,
                "CouponNotifications").getData();
        StrictMode.setThreadPolicy(oldPolicy);

        ArrayList<CouponNotification> couponNotifications = null;

        // An empty or unreadable stored value, or a stored empty list, clears the whole COUPON_BIZ
        // namespace; the method still never returns null.
        try{
            if(!TextUtils.isEmpty(serialized)){
                couponNotifications = (ArrayList<CouponNotification>)ObjectStringConvert.string2object(serialized);
                if(couponNotifications == null || couponNotifications.size() == 0){
                    clearCouponNotification();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            clearCouponNotification();
        }

        if(couponNotifications == null){
            couponNotifications = new ArrayList<>();
        }

        return couponNotifications;
    }

    /**
     * Removing before adding keeps at most one equal entry and moves it to the end of the list.
     */
    public static void addCouponNotification(@NonNull CouponNotification couponNotification) {
        ArrayList<CouponNotification> couponNotifications = getCouponNotificationCache();
        couponNotifications.remove(couponNotification);
        couponNotifications.add(couponNotification);
        saveCouponNotificationCache(couponNotifications);
    }

    public static void removeCouponNotification(@NonNull CouponNotification couponNotification) {
        ArrayList<CouponNotification> couponNotifications = getCouponNotificationCache();
        // Writes back only when an equal entry was actually present.
        if(couponNotifications.remove(couponNotification)){
            saveCouponNotificationCache(couponNotifications);
        }
    }

    /**
     * Drops every key in the COUPON_BIZ namespace, including the stored reminder list.
     */
    public static void clearCouponNotification() {
        MegaKVStorage storage = MegaKVStorage.createInstance();
        storage.clear(COUPON_BIZ);
    }
}
