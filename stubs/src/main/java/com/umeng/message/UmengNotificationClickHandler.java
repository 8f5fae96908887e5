/* Stand-in for the Umeng push SDK (com.umeng.message.*): registers nothing and receives nothing; a test hands a message to PushAgent.deliver or PushAgent.click, which reach the app's handlers as the SDK would. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Handles a click on a push notification, by the message's after_open action. */
public class UmengNotificationClickHandler {
    public void launchApp(Context context, UMessage message) {
    }

    public void openUrl(Context context, UMessage message) {
    }

    public void openActivity(Context context, UMessage message) {
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }

    public void dismissNotification(Context context, UMessage message) {
    }
}
