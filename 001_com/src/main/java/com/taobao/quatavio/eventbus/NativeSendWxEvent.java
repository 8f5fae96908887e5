package com.taobao.quatavio.eventbus;

/**
 * A native message for weex pages: the event name they listen for (e.g.
 * "IM_MESSAGELISTEN_NOTICE_" plus a user id) and its data as a JSON string.
 */
public class NativeSendWxEvent {

    public final String action;
    public final String data;

    public NativeSendWxEvent(String action, String data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
