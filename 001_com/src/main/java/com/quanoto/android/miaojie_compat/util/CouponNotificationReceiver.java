/*
 * Handles a coupon reminder broadcast. It first rebuilds the coupon record from the intent extras,
 * either from one JSON string or from separate fields, and then presents it. When this app's own
 * package is on top and its process is in the foreground, it opens the in-app reminder screen.
 * Otherwise it posts a system notification, creating the notification channel first on Android O
 * and later. Afterwards it drops the coupon from the stored reminder list and sends a local
 * broadcast with the ticket id, so listeners can refresh.
 */
package com.quanoto.android.miaojie_compat.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.startup.promotionpopup.event.PushForgroundEvent;
import com.taobao.quatavio.agoo.PushModel;
import com.quanoto.android.miaojie_compat.R;
import com.quanoto.android.miaojie_compat.model.CouponNotification;
import com.quanoto.android.miaojie_compat.push.activity.SubscribeRemindActivity;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponNotificationReceiver extends BroadcastReceiver {
    private static String TAG = "CouponNotification";

    /**
     * Extras key holding the whole coupon record as a JSON string. It is tried before the separate
     * per-field keys.
     */
    public static final String NOTIFICATION = "notification1";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Hands the broadcast to the analytics helper first, before the early return on missing
        // extras.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

        // Gives the extras bundle this module's class loader, so values of its own classes can be
        // unmarshalled when they are read.
        intent.setExtrasClassLoader(CouponNotification.class.getClassLoader());
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        // When this parse yields null, the per-field rebuild below runs instead.
        CouponNotification couponNotification = JSON.parseObject(bundle.getString(NOTIFICATION), CouponNotification.class);
        if (couponNotification == null) {
            // parse notification info
            int id = bundle.getInt("id");
            String title = bundle.getString("title");
            String text = bundle.getString("text");
            String navUrl = bundle.getString("navUrl");
            long ticketId = bundle.getLong("ticket");
            String uri = bundle.getString("uri");
            couponNotification = new CouponNotification("", "");
            couponNotification.setId(id);
            couponNotification.setTicketId(ticketId + "");
            couponNotification.setmContentText(text);
            couponNotification.setmContentTitle(title);
            couponNotification.setNavUrl(navUrl);
            couponNotification.setmIntentUri(uri);
        }

        // Order matters: present the reminder first, then delete the stored entry so it no longer
        // counts as scheduled, then tell listeners about the change.
        sendMessage(context, couponNotification);
        removeNotificationData(couponNotification);

        // Uses the application context. The broadcast is skipped when the ticket id is empty.
        CouponNotificationUtil.broadcastAction(IntimeRuntime.getApplication().getApplicationContext(), couponNotification.getTicketId());
    }

    private void sendMessage(Context context, CouponNotification couponNotification) {

        // An empty result means either there is no top task, or this app is on top but not in the
        // foreground; both route to the system notification.
        String packageName = getTopPackageName(context);

        // 本应用处于前台时直接弹出提醒页
        if (!TextUtils.isEmpty(packageName) && packageName.equalsIgnoreCase(IntimeRuntime.getApplication().getPackageName())) {

            // Maps the coupon onto the push model that the reminder screen reads. Prompt mode 1
            // and the fallback tracking scene are fixed here.
            PushModel pushModel = new PushModel();
            pushModel.title = couponNotification.getmContentTitle();
            pushModel.text = couponNotification.getmContentText();
            pushModel.url = couponNotification.getRealUrl();
            pushModel.promptMode = 1;

            if (TextUtils.isEmpty(pushModel.trackScene))
                pushModel.trackScene = "CouponNotification";

            Intent intent = new Intent(context, SubscribeRemindActivity.class);
            // A receiver's context is not an activity, so starting an activity from it needs the
            // new-task flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SubscribeRemindActivity.SUBSCRIBE_REMIND_VIEW_KEY", new PushForgroundEvent(pushModel));
            context.startActivity(intent);
        } else {

            notify(context, couponNotification);
        }

    }

    private void notify(Context context, CouponNotification couponNotification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling the same id first means a repeated reminder replaces the earlier one instead
        // of stacking.
        notificationManager.cancel(couponNotification.getId());

        Intent intent = couponNotification.getmNotificationIntent();
        // The analytics hooks before and after the real call receive the same context, request
        // code, intent and flags.
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 0 with FLAG_UPDATE_CURRENT: an intent that matches an existing
        // PendingIntent reuses it, with its extras replaced by this coupon's.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Channels exist only from Android O. If no channel can be obtained, the builder keeps no
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = createNotificationChannel(context);
            if (notificationChannel != null) {
                builder.setChannelId(notificationChannel.getId());
            }
        }

        builder.setSmallIcon(R.drawable.miaojie_compat_ic_app_launcher);
        builder.setTicker(couponNotification.getmContentText());
        builder.setContentTitle(couponNotification.getmContentTitle());
        builder.setContentText(couponNotification.getmContentText());
        // Auto-cancel removes the notification when the user taps it.
        builder.setAutoCancel(true);

        builder.setContentIntent(contentIntent);
        // The coupon id doubles as the notification id, so coupons that share an id overwrite each
        // other.
        int notificationId = couponNotification.getId();
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
        PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
    }

    private NotificationChannel createNotificationChannel(final Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return null;
        }

        // Looks the channel up by the id from resources and reuses it when it is already
        // registered, so it is created only once.
        String channelId = context.getString(R.string.notification_channel_id);
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel == null) {
            String name = context.getString(R.string.notification_channel_name);
            String description = context.getString(R.string.notification_channel_description);
            // Default importance. The channel's name and description come from string resources.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            notificationManager.createNotificationChannel(channel);
        }

        return channel;
    }

    /**
     * Delegates to the shared store, which rewrites the list only when a matching entry was
     * present.
     */
    private void removeNotificationData(CouponNotification couponNotification) {

        CouponNotificationUtil.removeCouponNotification(couponNotification);
    }

    /**
     * Parses a full timestamp and keeps only hours and minutes, so a time part of 14:05:30 gives
     * "14:05". Unparseable input gives an empty string.
     */
    private String getHourTime(String time) {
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

    // 获得栈顶app的包名
    public static String getTopPackageName(Context context) {
        // Reads only the single most recent task; the package of that task's top activity is the
        // answer.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);

        ActivityManager.RunningTaskInfo info = null;
        if (taskInfos != null && !taskInfos.isEmpty())
            info = taskInfos.get(0);

        if (info != null) {
            ComponentName topActivity = info.topActivity;
            // When that package is this app, the process importance is checked as well, so the app
            // counts only while its process is in the foreground.
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(processInfo);
                if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return "";
                }
            }
            return topActivity.getPackageName();
        } else {
            return "";
        }
    }
}
