/*
 * Mutable holder pairing a URL with an activity id.
 */
package com.taobao.quatavio.utils;

public class RedPacketEvent {

    public String url;
    public long activityId;
}
