/* Stand-in for the Umeng push SDK (com.umeng.message.*): registers nothing and receives nothing; a test hands a message to PushAgent.deliver, which reaches the app's handler as the SDK would. */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

/**
 * The push client. Registration fails (no push service is reached), so there is no device
 * token; {@link #deliver} lets a test hand it a message.
 */
public class PushAgent {
    private static volatile PushAgent instance;

    private final Context context;
    private volatile UmengMessageHandler messageHandler = new UmengMessageHandler();
    private volatile UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private volatile String deviceToken;
    private volatile boolean notificationOnForeground = true;
    private volatile int badgeNum;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static PushAgent getInstance(Context context) {
        if (instance == null) {
            synchronized (PushAgent.class) {
                if (instance == null) {
                    instance = new PushAgent(context);
                }
            }
        }
        return instance;
    }

    /** No push service is reached: the callback hears a failure. */
    public void register(UPushRegisterCallback callback) {
        Log.i("PushAgent", "register: no push service");
        if (callback != null) {
            callback.onFailure("-1", "no push service");
        }
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setNotificationOnForeground(boolean show) {
        notificationOnForeground = show;
    }

    /** Without registration there is no alias: the callback hears a failure. */
    public void addAlias(String alias, String type, UPushAliasCallback callback) {
        if (callback != null) {
            callback.onMessage(false, "not registered");
        }
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        if (callback != null) {
            callback.onMessage(false, "not registered");
        }
    }

    public void setBadgeNum(int num) {
        badgeNum = num;
    }

    /** Hands a message to the app's message handler as if it had arrived (for tests). */
    public static void deliver(Context context, UMessage message) {
        PushAgent agent = getInstance(context);
        agent.messageHandler.handleMessage(agent.context, message);
    }
}
