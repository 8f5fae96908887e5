/*
 * Maps a policy string to a channel policy. Only the exact values "default" and "lastSelect" are
 * recognised, and anything else falls back to DEFAULT.
 */
package com.alipay.android.phone.inside.barcode.generate.model;

import android.text.TextUtils;

public enum ChannelPolicy {
    DEFAULT("default"),
    LAST_SELECT("lastSelect"),
    /** No channel is asked for: no channel config is looked up. parse never returns it. */
    NO_CHANNEL("noChannel");

    private String mValue;

    private ChannelPolicy(String value) {
        this.mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public static ChannelPolicy parse(String str) {
        ChannelPolicy channelPolicy = null;
        if (TextUtils.equals(str, DEFAULT.getValue())) {
            channelPolicy = DEFAULT;
        } else if (TextUtils.equals(str, LAST_SELECT.getValue())) {
            channelPolicy = LAST_SELECT;
        }
        // TextUtils.equals is an exact, case-sensitive match, so null, "Default" or "noChannel"
        // all end here as DEFAULT.
        return channelPolicy == null ? DEFAULT : channelPolicy;
    }

}
