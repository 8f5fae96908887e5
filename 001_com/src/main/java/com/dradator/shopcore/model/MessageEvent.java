/*
 * Describes an event by an integer code from the EVENT_ constants, with an optional untyped
 * payload. The one-argument constructor leaves data null.
 */
package com.dradator.shopcore.model;

/**
 * 消息模型
 */
public class MessageEvent {

    public static final int EVENT_REFRESH_SKIN = 1;
    public static final int EVENT_FRONT_BACK_SWITCH_APP = 2;
    public static final int EVENT_WECHAT_PAY = 3;
    public static final int EVENT_WECHAT_LOGIN = 4;
    public static final int EVENT_CHANGE_LOCALE = 5;
    public static final int EVENT_UPGRADE = 6;
    public static final int EVENT_ADD_LOG = 7;
    public static final int EVENT_CLEAR_LOG = 8;
    public static final int EVENT_REFRESH_WWW = 9;
    public static final int EVENT_WECHAT_MINI_PAY = 10;
    public static final int EVENT_LOGOUT = 11;
    public static final int EVENT_LOGIN_SDK = 12;

    /**
     * The tab red-dot codes start at 100, apart from the 1–12 range used by the other events.
     */
    public static final int EVENT_SHOW_TAB_RED_DOT = 100;
    public static final int EVENT_HIDE_TAB_RED_DOT = 101;

    public int code;

    /**
     * Declared as Object, so a receiver has to cast it to the type that goes with the event's
     * code.
     */
    public Object data;

    /**
     * 事件源
     */
    public MessageEvent(int code) {
        this.code = code;
    }

    /**
     * 事件源 + 数据
     */
    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
