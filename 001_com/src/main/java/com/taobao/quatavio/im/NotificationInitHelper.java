/*
 * Creates the chat-message notification channel on Android 8.0 and later, using the app's
 * application context. It does nothing before the application is set, and nothing when a channel
 * with this id already exists.
 */
package com.taobao.quatavio.im;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.taobao.quatavio.application.CommonApplication;

/** Prepares the notification channel that chat messages are shown in. */
public final class NotificationInitHelper {
    /** The id of the chat messages' notification channel. */
    public static final String CHANNEL_ID = "im_message";

    private NotificationInitHelper() {
    }

    public static void init() {
        Context context = CommonApplication.sApp;
        // Channels exist only from API 26 (O), so earlier versions need none; a null application
        // means there is no context to ask yet.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
