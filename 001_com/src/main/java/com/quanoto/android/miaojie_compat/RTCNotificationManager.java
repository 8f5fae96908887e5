/*
 * Builds and posts Android system notifications from a lazily created shared instance. The public
 * pushNotification prepares an Intent and a Bundle and stores a transformed detail URL under
 * "external_nav_url". notify turns an Intent into a PendingIntent, picks a channel on Android O
 * and later, posts the notification with id 1 and updates the launcher badge. Sound is rationed
 * through lastPushTimestamp: notify reads it via pushFatigueLimit before deciding on the default
 * sound, then overwrites it. Calls to notify that come within 3 seconds of each other therefore
 * get lights only.
 */
package com.quanoto.android.miaojie_compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.miaojie_compat.megability.SoundUtil;
import com.quanoto.android.miaojie_compat.util.BadgeManager;
import com.quanoto.android.miaojie_compat.util.PendingIntentUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Random;

public class RTCNotificationManager {

    /**
     * Time in milliseconds of the last notify call; it starts at 0, so the first notification
     * always counts as outside the quiet window.
     */
    private long lastPushTimestamp;
    /**
     * Quiet window in milliseconds during which the default sound is not added again.
     */
    private static final long continuousPushSoundLimit = 3000L;

    private static RTCNotificationManager instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static RTCNotificationManager getInstance() {
        if(instance == null) {
            instance = new RTCNotificationManager();
        }
        return instance;
    }

    /**
     * Passes a null sound name, which leaves the default-sound path open.
     */
    public void pushNotification(JSONObject model, String detailUrl) {
        pushNotification(model, detailUrl, null);
    }

    private void pushNotification(JSONObject model, String detailUrl, String soundName) {

        System.out.println("woshishen RTCNotificationManager model = " + JSON.toJSONString(model));
        System.out.println("woshishen RTCNotificationManager url = " + detailUrl);

        Intent intent = new Intent();

        Bundle bundle = new Bundle();

        // Only a non-empty URL is transformed; encryptUrl would return null for an empty one
        // anyway.
        if (!TextUtils.isEmpty(detailUrl)) {
            detailUrl = encryptUrl(detailUrl);
        }
        long modelPushTimestamp = System.currentTimeMillis();

        // Checked again after the transform, so the extra is stored only when the transformed
        // value is non-empty.
        if(!TextUtils.isEmpty(detailUrl)) {
            bundle.putString("external_nav_url", detailUrl);
        }
    }

    /**
     * Returns without posting anything if the notification service is unavailable.
     */
    private void notify(final Context context,
                        final Intent intent, final JSONObject model, final String soundName) {
        final NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }

        // With the same request code 0 on every call, FLAG_UPDATE_CURRENT makes a repeat call
        // update the extras of the existing PendingIntent instead of creating a second one.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        flags = PendingIntentUtil.mutable(flags);
        // The tracking helper is called around getActivity with the same arguments, so flags must
        // be final before this line.
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, flags);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, flags);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pi, context, 0, intent, flags);

        int defaults = Notification.DEFAULT_LIGHTS;
        // Sound is added only when more than 3 s have passed and no custom sound is given; for
        // example, a second push 1 s after the first gets lights only.
        if(pushFatigueLimit() && TextUtils.isEmpty(soundName)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        // Updated after the check and whether or not a sound was chosen, so even a silent
        // notification restarts the quiet window.
        lastPushTimestamp = System.currentTimeMillis();
        Notification.Builder builder = new Notification.Builder(context);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = createNotificationChannel(context,soundName);
            builder.setChannelId(channel.getId());
        }

        builder.setAutoCancel(true)
                .setSmallIcon(R.drawable.miaojie_compat_ic_app_launcher)
                .setContentTitle("model.title")
                .setTicker("model.text")
                .setContentText("model.text")
                .setDefaults(defaults)//设置为跟随系统默认
                .setLights(0xFF00FF00, 3000, 0)// 设置led闪烁
                .setSound(SoundUtil.getDataSourceUri(soundName))
                .setContentIntent(pi);

        Notification notification = builder.build();

        // Because the id is fixed, each new notification replaces the one already shown rather
        // than stacking.
        int notificationId = 1;
        nm.notify(notificationId, notification);
        PushAutoTrackHelper.onNotify(nm, notificationId, notification);

        BadgeManager.setBadge(context, notificationId);
    }

    /**
     * Ids that fit in an int are cast directly; larger ones keep their last eight decimal digits,
     * for example 12345678901 becomes 45678901, which always fits. A random id is used only if
     * parsing throws.
     */
    private int calcNotifycationId(long id) {
        int notifyId = 1;
        try {
            if (id > Integer.MAX_VALUE) {
                String idStr = String.valueOf(id);
                notifyId = Integer.valueOf(idStr.substring(idStr.length() - 8));//取末八位
            } else {
                notifyId = (int) id;
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyId = new Random().nextInt();
        }
        return notifyId;
    }

    /**
     * Each sound name gets its own channel id (base id plus sound name), because a channel's sound
     * cannot be changed once it exists. An existing channel is reused as is.
     */
    private NotificationChannel createNotificationChannel(final Context context , String soundName) {
        final NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return null;
        }
        NotificationChannel notificationChannel = null;
        String id = context.getString(R.string.notification_channel_id);
        if(!TextUtils.isEmpty(soundName)){
            id+= soundName;
        }
        notificationChannel = nm.getNotificationChannel(id);
        if(notificationChannel == null) {
            CharSequence name = context.getString(R.string.notification_channel_name);// The user-visible name of the channel.
            String description = context.getString(R.string.notification_channel_description);// The user-visible description of the channel.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            notificationChannel = new NotificationChannel(id, name, importance);
            notificationChannel.setDescription(description);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            notificationChannel.setSound(SoundUtil.getDataSourceUri(soundName),audioAttributes);
            nm.createNotificationChannel(notificationChannel);
        }
        return notificationChannel;
    }

    private String encryptUrl(String url) {
        // Empty or null input gives null; the chain below uses regex patterns, so '+' must be
        // escaped.
        if (TextUtils.isEmpty(url)) return null;
        return ""
                .replaceAll("\\+", "-").replaceAll("/", "_").replaceAll("=", ".");
    }

    /**
     * True only when strictly more than 3000 ms have elapsed; for example, last=7000 and now=10000
     * gives 3000, which is not greater, so the result is false.
     */
    public boolean pushFatigueLimit() {
        return (System.currentTimeMillis() - lastPushTimestamp > continuousPushSoundLimit);
    }
}
