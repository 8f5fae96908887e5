/*
 * Validates, persists and schedules coupon reminder notifications, and builds the intent each
 * reminder opens. scheduleTicketNotification checks the fields and the start and remind times,
 * then stores the notification through SharePreferenceHelper, sets its alarm via CouponAlarmUtil,
 * sends a local broadcast with the ticket id and calls PushMenuViewManager.sendEvent; removal
 * undoes the store and the alarm. The stored set is the shared state: the lookup methods query it
 * and restartAllAlarm reschedules from it. setupCouponTarget and setupRightsTarget fill in the
 * ticker, title, text and launch intent of a reminder.
 */
package com.taobao.quatavio.utils.coupon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.activity.MallHomeActivity;
import com.taobao.quatavio.activity.RightsDetailActivity;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.menu.PushMenuViewManager;
import com.taobao.quatavio.model.CouponNotification;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponNotificationUtil {
    private static final String TAG = "CouponNotification";
    /**
     * One parser is shared by adjustTime, isDataExactly and getTimeMode, and strings are read in
     * the device's default time zone.
     */
    private static final DateFormat DataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final long ThreeMinuteMills= 3 * 60 * 1000;
    private static final int EXACTLY_TIME_MODE = 0;
    private static final int INNER_TIME_MODE = 1;
    private static final int WRONG_TIME_MODE = 2;
    /**
     * Holds the local clock minus the reference time passed to adjustTime, in milliseconds; it
     * stays zero until adjustTime succeeds.
     */
    private static long sysTimeDiffer = 0;

    public static final String CouponNotificationIntentName = "ShoppingStreet.CouponNotification";
    public static final String CouponNotificationTicketId = "CouponNotificationTicketId";

    public enum ScheduleTicketResult{Success, Fail, InnerThreeMinute, TimeOut}

    /**
     * Maps a failed result to its user message; Success yields null.
     */
    public static String getScheduleTicketErrorMessage(Context context,ScheduleTicketResult reason) {
        String result = null;
        if (reason == ScheduleTicketResult.Fail)
            result = context.getString(R.string.mall_preferential_remind_fail_format);
        else if(reason == ScheduleTicketResult.InnerThreeMinute)
            result = context.getString(R.string.mall_instant_notification_dialog_content);
        else if(reason == ScheduleTicketResult.TimeOut)
            result = context.getString(R.string.mall_preferential_remind_fail);
        return result;
    }

    public static void adjustTime(String timeString) {
        if (!TextUtils.isEmpty(timeString)) {
            try {
                Date dateTime = DataFormat.parse(timeString);
                // The value is positive when the device clock is ahead: a reference of 12:00:00
                // read at a local 12:00:05 gives 5000.
                sysTimeDiffer = (new Date()).getTime()- dateTime.getTime();
            }catch (ParseException e) {
                LogUtil.logE(TAG, "adjustTime : "+ e.toString());
            }
        }
    }

    public static long getAdjustTimeDiffer() {
        return sysTimeDiffer;
    }

    /**
     * On add, a valid notification is stored and alarmed only when both its start and remind times
     * lie ahead; otherwise nothing is stored and the result names the reason. Invalid fields give
     * Fail in either direction.
     */
    public static ScheduleTicketResult scheduleTicketNotification(Context context,boolean add,CouponNotification couponNotification){
        ScheduleTicketResult result;
        if (isDataExactly(add,couponNotification.getUserId(),couponNotification.getTicketId(),couponNotification.getTicketName(),couponNotification.getStartTime())) {
            SharePreferenceHelper helper= SharePreferenceHelper.getInstance();
            if(add){
                switch (getTimeMode(couponNotification)){
                    case INNER_TIME_MODE:
                        LogUtil.logV(TAG, "INNER_TIME_MODE : "+couponNotification);
                        result = ScheduleTicketResult.InnerThreeMinute;
                        break;
                    case WRONG_TIME_MODE:
                        LogUtil.logV(TAG, "WRONG_TIME_MODE :"+couponNotification);
                        result = ScheduleTicketResult.TimeOut;
                        break;
                    case EXACTLY_TIME_MODE:
                    default:
                        // On the success path the notification is persisted, its alarm is armed,
                        // local listeners hear about the ticket id and a menu event is posted.
                        helper.addCouponNotification(couponNotification);
                        CouponAlarmUtil.addCouponAlarm(couponNotification);
                        broadcastAction(context, couponNotification.getTicketId());
                        PushMenuViewManager.sendEvent();
                        result = ScheduleTicketResult.Success;
                }
            }else{
                // Removal skips the time check; only the user id and ticket id need to be present.
                helper.removeCouponNotification(couponNotification);
                CouponAlarmUtil.cancelCouponAlarm(couponNotification);
                broadcastAction(context, couponNotification.getTicketId());
                result = ScheduleTicketResult.Success;
            }
        }else {
            result = ScheduleTicketResult.Fail;
        }
        return result;
    }

    /**
     * Runs the same store and alarm steps without field or time checks, so a past remind time is
     * not rejected here. On add no local broadcast is sent.
     */
    public static ScheduleTicketResult scheduleTicketNotificationDirect(Context context,boolean add,CouponNotification couponNotification) {
        ScheduleTicketResult result;
        SharePreferenceHelper helper= SharePreferenceHelper.getInstance();
        if(add){
            helper.addCouponNotification(couponNotification);
            CouponAlarmUtil.addCouponAlarm(couponNotification);
            PushMenuViewManager.sendEvent();
            result = ScheduleTicketResult.Success;
        }else{
            helper.removeCouponNotification(couponNotification);
            CouponAlarmUtil.cancelCouponAlarm(couponNotification);
            broadcastAction(context, couponNotification.getTicketId());
            result = ScheduleTicketResult.Success;
        }
        return result;
    }

    public static boolean isTicketNotificationScheduled(String ticketId){
        // The key holds the current user id and the ticket id; contains() uses
        // CouponNotification's equality, which decides which fields are compared.
        CouponNotification searchKey = new CouponNotification(String.valueOf(PersonalModel.getInstance().getCurrentUserId()), ticketId);
        return SharePreferenceHelper.getInstance().getCouponNotificationCache().contains(searchKey);
    }

    public static boolean isNotificationScheduled(String mallId) {
        // Looks up by mall id alone, through the same equality-based contains().
        CouponNotification searchKey = new CouponNotification(mallId);
        return SharePreferenceHelper.getInstance().getCouponNotificationCache().contains(searchKey);
    }

    public static void restartAllAlarm(){
        LogUtil.logV(TAG, "restartAllAlarm");
        SharePreferenceHelper helper= SharePreferenceHelper.getInstance();
        // Each stored notification is rebuilt as a fresh copy and re-run through the checked path,
        // so entries that now fail the field or time checks are dropped from the store.
        for (CouponNotification couponNotification: helper.getCouponNotificationCache()) {
            CouponNotification notification = new CouponNotification(couponNotification.getMallId(), couponNotification.getUserId(), couponNotification.getTicketId(),
                    couponNotification.getTicketName(), couponNotification.getStartTime(), couponNotification.getNavUrl());
            notification.setTarget(couponNotification.getmNotificationIntent(), couponNotification.getmTicker(), couponNotification.getmContentTitle(), couponNotification.getmContentText());

            // Context is null here, so broadcastAction returns at once and no local broadcast is
            // sent during a restart.
            if (CouponNotificationUtil.scheduleTicketNotification(null, true, notification) != ScheduleTicketResult.Success) {
                helper.removeCouponNotification(couponNotification);
            }
        }
    }

    public static void broadcastAction(Context context,String ticketId) {
        // Without a context or a ticket id no broadcast is sent, and restartAllAlarm depends on
        // this.
        if (context == null || TextUtils.isEmpty(ticketId))
            return;
        Intent tIntent = new Intent();
        tIntent.setAction(CouponNotificationIntentName);
        tIntent.putExtra(CouponNotificationTicketId, ticketId);
        boolean ret = LocalBroadcastManager.getInstance(context).sendBroadcast(tIntent);
        LogUtil.logV(TAG, "broadCast :" + ret);
    }

    /**
     * Adding needs a user id, ticket id, ticket name and a start time that parses; removing needs
     * only the user id and ticket id. Catching every exception also turns a failed parse of a
     * missing start time into false.
     */
    private static boolean isDataExactly(boolean add, String userId,String ticketId, String ticketName,String startTime) {
        boolean exactly = true;
        if (add) {
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(ticketId) || TextUtils.isEmpty(ticketName) || TextUtils.isEmpty(startTime)) {
                exactly = false;
            }
            try {
                DataFormat.parse(startTime);
            }catch (Exception e) {
                exactly = false;
            }
        } else {
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(ticketId)) {
                exactly = false;
            }
        }
        return exactly;
    }

    /**
     * Classifies by comparison with the current clock. With now at 10:00 and a start of 10:02, a
     * remind time of 10:01 gives EXACTLY and a remind time of 09:59 gives INNER. A start of 09:58
     * gives WRONG whatever the remind time, and an unparsable start or remind time also gives
     * WRONG.
     */
    private static int getTimeMode(CouponNotification model) {
        int result = WRONG_TIME_MODE;
        Date startDate = null;
        Date remindDate = null;
        try {
            startDate=DataFormat.parse(model.getStartTime());
            remindDate=DataFormat.parse(model.getRemindTime());
        }catch (ParseException e) {
            return result;
        }
        Date curDate = new Date();
        if (startDate.getTime() > curDate.getTime()) {
            result= remindDate.getTime() > curDate.getTime() ? EXACTLY_TIME_MODE : INNER_TIME_MODE;
        }
        return result;
    }

    /**
     * Returns only the hour and minute, so a time part of 09:30:15 gives 09:30; empty or
     * unparsable input gives an empty string.
     */
    public static String getHourTime(String dateString)
    {
        if (TextUtils.isEmpty(dateString))
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat descSimpleDateFormat = new SimpleDateFormat("HH:mm");
        Date startDate = null;
        try {
            startDate = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return descSimpleDateFormat.format(startDate);
    }

    /**
     * A non-zero mall id selects the mall string set and zero selects the other set; both put the
     * ticket name and the start hour into the text.
     */
    public static void setupCouponTarget(Context context, CouponNotification desModel) {
        String ticker, title, content;
        if (desModel.getMallId()!=0) {
            ticker = context.getString(R.string.mall_instant_notification_ticker);
            title = context.getString(R.string.mall_instant_notification_title);
            content = context.getString(R.string.mall_instant_notification_content, desModel.getTicketName(), CouponNotificationUtil.getHourTime(desModel.getStartTime())); 
        }else{
            ticker = context.getString(R.string.mall_yuanbao_notification_ticker);
            title = context.getString(R.string.mall_yuanbao_notification_title); 
            content = context.getString(R.string.mall_yuanbao_notification_content, desModel.getTicketName(),CouponNotificationUtil.getHourTime(desModel.getStartTime()));
        }
        Intent newIntent = new Intent();
        // A web URL opens in H5CommonActivity, a URL with the custom scheme checked below is set
        // only as intent data with no class, and any other non-empty URL leaves the intent empty.
        if (!TextUtils.isEmpty(desModel.getNavUrl())) {
            if (desModel.getNavUrl().startsWith("http://") || desModel.getNavUrl().startsWith("https://")) {
                Bundle bundle = new Bundle();
                bundle.putString("load_url_key", desModel.getNavUrl());
                newIntent.putExtras(bundle);
                newIntent.setClass(context, H5CommonActivity.class);
            }else if(desModel.getNavUrl().startsWith("miaojie://")) {
                newIntent.setData(Uri.parse(desModel.getNavUrl()));
            }
        } else {
            // Without a URL, a mall opens its home screen with its id; otherwise the page at the
            // URL_MY_INGOT environment value opens with a fixed title.
            if (desModel.getMallId()!=0){
                newIntent.setClass(context, MallHomeActivity.class);
                newIntent.putExtra("mall_id_key", desModel.getMallId());
                newIntent.putExtra("shop_type",2);
            }else{
                Bundle bundle = new Bundle();
                bundle.putString("load_url_key", CommonUtil.getEnvValue(ApiEnvEnum.URL_MY_INGOT,null));
                bundle.putString("title_key",context.getString(R.string.ingot));
                newIntent.putExtras(bundle);
                newIntent.setClass(context, H5CommonActivity.class);
            }
        }
        desModel.setTarget(newIntent, ticker, title, content);
    }

    /**
     * Uses the instant-notification text but fixed ticker and title strings, and opens
     * RightsDetailActivity with the given snapshot id.
     */
    public static void setupRightsTarget(Context context, CouponNotification desModel,long snapshotId) {
        String content = context.getString(R.string.mall_instant_notification_content, desModel.getTicketName(), CouponNotificationUtil.getHourTime(desModel.getStartTime()));
        Intent newIntent = new Intent();
        newIntent.setClass(context, RightsDetailActivity.class);
        newIntent.putExtra("snapshotId", snapshotId);
        desModel.setTarget(newIntent, "开抢啦！快去瞄瞄~","开抢提醒", content);
    }
}
