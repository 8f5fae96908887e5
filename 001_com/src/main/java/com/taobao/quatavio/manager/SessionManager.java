/*
 * Posts a new SessionInvalidEvent on the default EventBus for any subscriber to handle.
 */
package com.taobao.quatavio.manager;

import com.taobao.quatavio.eventbus.SessionInvalidEvent;

import de.greenrobot.event.EventBus;

public class SessionManager {
    public static void sendSessionInvalid(){
        EventBus.getDefault().post(new SessionInvalidEvent());
    }
}
