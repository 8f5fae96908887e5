package com.quanoto.android.miaojie_live_bundle.constant;

/**
 * 直播间状态
 */
public class LiveStateConstant {
    //直播中
    public static final String LIVING = "0";
    //直播结束
    public static final String FINISHED = "1";
    //暂停
    public static final String PAUSE = "3";
    //点击开播中
    public static final String READY = "2";
    //直播未开始
    public static final String NO_START = "4";
    //直播预约过期
    public static final String EXPIRE = "5";
}
