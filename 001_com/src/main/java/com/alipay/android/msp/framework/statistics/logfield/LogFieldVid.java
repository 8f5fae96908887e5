/*
 * Keeps one static vid string shared by all instances and joins appended ids with "^", so "a" then
 * "b" gives "a^b". Constructing an instance clears it, so ids appended before that are lost;
 * format emits the string after "@@VI@@".
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

/**
 * //vid
 */

public class LogFieldVid extends LogField {
    public static String mLogVid = "";

    public LogFieldVid() {
        super("vid");
        if (!TextUtils.isEmpty(mLogVid)) {
            mLogVid = "";
        }
    }

    public static void appendLogVid(String vid) {
        if (!TextUtils.isEmpty(mLogVid)) {
            mLogVid = mLogVid + "^";
        }
        mLogVid = mLogVid + vid;
    }

    public static void resetLogVid() {
        mLogVid = "";
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String format() {
        return "@@VI@@" + mLogVid;
    }

    @Override
    public String getDefault() {
        return "";
    }
}
