/* Stand-in for the Umeng push SDK (com.umeng.message.*): registers nothing and receives nothing; a test hands a message to PushAgent.deliver or PushAgent.click, which reach the app's handlers as the SDK would. */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.message.entity.UMessage;

/** Handles arriving messages: notifications are shown, custom messages go to the app. */
public class UmengMessageHandler {
    static final String CHANNEL_ID = "umeng_push";
    public static final String ACTION_DISMISS = "com.umeng.message.action.DISMISS";

    /** Routes a message by its display type. */
    public void handleMessage(Context context, UMessage message) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(message.display_type)) {
            dealWithCustomMessage(context, message);
        } else {
            dealWithNotificationMessage(context, message);
        }
    }

    /** Shows the notification {@link #getNotification} builds. */
    public void dealWithNotificationMessage(Context context, UMessage message) {
        Notification notification = getNotification(context, message);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null && nm != null) {
            nm.notify(message.msg_id == null ? 0 : message.msg_id.hashCode(), notification);
        }
    }

    /** A plain notification with the message's title, text and ticker. */
    public Notification getNotification(Context context, UMessage message) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setContentTitle(message.title)
                .setContentText(message.text)
                .setTicker(message.ticker)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setDeleteIntent(getDismissPendingIntent(context, message))
                .setAutoCancel(true)
                .build();
    }

    /** Custom messages are the app's to handle. */
    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    /** Broadcast to this app when the notification is dismissed. */
    public PendingIntent getDismissPendingIntent(Context context, UMessage message) {
        Intent intent = new Intent(ACTION_DISMISS).setPackage(context.getPackageName());
        intent.putExtra("msg_id", message.msg_id);
        return PendingIntent.getBroadcast(context, message.msg_id == null ? 0 : message.msg_id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
