package com.alipay.alipaysecuritysdk.modules.core;

/** What a finished request leaves behind: its raw data. */
public class BaseTraceRecord {

    /** Stored as given, by reference. */
    protected byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
