package com.alipay.alipaysecuritysdk.modules.core;

/** A stored device id (apdid) and when it was generated. */
public class ApdidRecord {
    public String apdid;
    public String lastTimeApdidGenerated;
}
