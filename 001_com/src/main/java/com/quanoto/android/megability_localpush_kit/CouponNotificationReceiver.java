/*
 * Handles the alarm broadcast set up by CouponAlarmUtil and shows the reminder it carries. It
 * rebuilds the CouponNotification from the JSON extra, or from the plain extras when that is
 * missing. If this app's task is on top and in the foreground, it opens SubscribeRemindActivity;
 * otherwise it posts a system notification on this app's channel. After showing it, the receiver
 * removes the stored reminder through CouponNotificationUtil and broadcasts an action with the
 * ticket id.
 */
package com.quanoto.android.megability_localpush_kit;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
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
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponNotificationReceiver extends BroadcastReceiver {
    private static String TAG = "CouponNotification";
    /**
     * The extra key that CouponAlarmUtil writes the JSON copy under; both sides must use this same
     * constant.
     */
    public static final String NOTIFICATION = "notification1";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        intent.setExtrasClassLoader(CouponNotification.class.getClassLoader());
        Bundle myBundle = intent.getExtras();
        if( myBundle == null) {
            return;
        }
        CouponNotification notification = JSON.parseObject(myBundle.getString(NOTIFICATION),CouponNotification.class);
        // fall back to the plain extras when the JSON payload is missing
        if(notification == null) {
            int id = myBundle.getInt("id");
            String title = myBundle.getString("title");
            String text = myBundle.getString("text");
            String navUrl = myBundle.getString("navUrl");
            // getLong returns 0 when "ticket" was never put, which happens when the ticket id was
            // null, so the rebuilt ticket id is then "0".
            long ticket = myBundle.getLong("ticket");
            String uri = myBundle.getString("uri");
            // The ("","") constructor hashes the empty string to id 0; setId on the next line
            // replaces it with the id from the extras.
            notification = new CouponNotification("","");
            notification.setId(id);
            notification.setTicketId(""+ticket);
            notification.setmContentText(text);
            notification.setmContentTitle(title);
            notification.setNavUrl(navUrl);
            notification.setmIntentUri(uri);
        }
        // The order is to show the reminder first, then remove its stored data, then announce the
        // ticket id.
        sendMessage(context, notification);
        removeNotificationData(notification);
        CouponNotificationUtil.broadcastAction(IntimeRuntime.getApplication().getApplicationContext(),notification.getTicketId());
    }

    private void sendMessage(Context context, CouponNotification couponNotification) {
        // An empty result means the app is not in front; only an exact (case-insensitive) match
        // with this app's package opens the in-app reminder.
        String best = getTopPackageName(context);
        if(!TextUtils.isEmpty(best) && best.equalsIgnoreCase(IntimeRuntime.getApplication().getPackageName())) {
            PushModel model = new PushModel();
            model.title = couponNotification.getmContentTitle();
            model.text = couponNotification.getmContentText();
            model.url = couponNotification.getRealUrl();
            model.promptMode = 1;
            if (TextUtils.isEmpty(model.trackScene)) {
                model.trackScene = "CouponNotification";
            }
            Intent groupIntent = new Intent(context, SubscribeRemindActivity.class);
            groupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            groupIntent.putExtra("SubscribeRemindActivity.SUBSCRIBE_REMIND_VIEW_KEY", new PushForgroundEvent(model));
            context.startActivity(groupIntent);
        } else {
            notify(context, couponNotification);
        }
    }

    private void notify(Context context, CouponNotification couponNotification) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any earlier notification with this id, so a repeated reminder shows once.
        nm.cancel(couponNotification.getId());

        Intent intent = couponNotification.getmNotificationIntent();
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The request code is always 0, so notifications whose intents match on action, data,
        // type, component, package and categories share one PendingIntent. FLAG_UPDATE_CURRENT
        // then gives all of them the latest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT); //内部跳转
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // From Android O, a notification needs a channel; if none can be obtained, the builder is
        // left without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = createNotificationChannel(context);
            if (channel != null) {
                builder.setChannelId(channel.getId());
            }
        }

        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setTicker(couponNotification.getmContentText());
        builder.setContentTitle(couponNotification.getmContentTitle());
        builder.setContentText(couponNotification.getmContentText());
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        int id = couponNotification.getId();
        Notification notification = builder.build();
        nm.notify(id, notification);
        PushAutoTrackHelper.onNotify(nm, id, notification);
    }

    /**
     * Creates the channel only when none exists under the configured id. An existing channel is
     * returned unchanged, so edited name or description strings take effect only when the channel
     * is first created.
     */
    private NotificationChannel createNotificationChannel(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return null;
        }
        String channelId = context.getString(R.string.notification_channel_id);
        NotificationChannel channel = nm.getNotificationChannel(channelId);
        if (channel == null) {
            String channelName = context.getString(R.string.notification_channel_name);
            String channelDescription = context.getString(R.string.notification_channel_description);
            channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDescription);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            nm.createNotificationChannel(channel);
        }
        return channel;
    }

    private void removeNotificationData(CouponNotification notification) {
        CouponNotificationUtil.removeCouponNotification(notification);
    }

    /**
     * Reformats a full remind time to hours and minutes, e.g. ... 09:57:00 gives 09:57; unparsable
     * text gives "".
     */
    private String getHourTime(String strRemindTime) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat sdf1 = new SimpleDateFormat("HH:mm");
        Date remindTime;
        try {
            remindTime = sdf.parse(strRemindTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return sdf1.format(remindTime);
    }

    /**
     * Looks at the single top task. If that task belongs to this app but the process importance is
     * not IMPORTANCE_FOREGROUND, it returns "", so the caller posts a system notification instead.
     * Otherwise it returns the top task's package, or "" when no task is reported.
     */
    public static String getTopPackageName(Context context) {
        ActivityManager inst = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = inst.getRunningTasks(1);//获取当前正在运行的Activity信息
        ActivityManager.RunningTaskInfo ar = taskInfos != null && !taskInfos.isEmpty() ? (ActivityManager.RunningTaskInfo) taskInfos.get(0) : null;
        if (ar != null && ar.topActivity.getPackageName().equals(context.getPackageName())) {
            ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(processInfo);
            if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return "";
            }
        }
        return ar != null ? ar.topActivity.getPackageName() : "";
    }
}
