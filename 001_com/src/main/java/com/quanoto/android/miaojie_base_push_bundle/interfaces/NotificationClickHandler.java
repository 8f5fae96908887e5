/*
 * Handler that is given the context and the pushed UMessage when a notification is clicked.
 */
package com.quanoto.android.miaojie_base_push_bundle.interfaces;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface NotificationClickHandler {

    void onNotificationClick(Context context, UMessage message);
}
