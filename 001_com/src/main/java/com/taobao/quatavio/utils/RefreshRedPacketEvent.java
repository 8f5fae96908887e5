/*
 * Mutable holder of a mall id, binding flag and timestamp.
 */
package com.taobao.quatavio.utils;

public class RefreshRedPacketEvent {
    public long mallId;
    public boolean binding;
    public long timeStamp;

}
