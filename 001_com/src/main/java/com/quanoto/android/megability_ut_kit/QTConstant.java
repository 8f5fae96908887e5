/*
 * Shared string keys: manifest meta-data names for the analytics app key and primary domain,
 * global-property names for login, background and launch duration, and the KV storage bucket and
 * key under which the device id is cached.
 */
package com.quanoto.android.megability_ut_kit;

public class QTConstant {
    public static final String utAppKey = "com.quanoto.android.megability_ut_kit.appKey";
    public static final String utPrimaryDomain = "com.quanoto.android.megability_ut_kit.primaryDomain";

    //登录和后台状态
    public static final String isLoginKey = "islogin";
    public static final String isBgKey ="isbg";
    public static final String appDurationKey ="appDuration";

    //获取deviceId kv storage biz id
    public static final String KV_STORAGE_BIZ_ID ="qt_storage_biz_id";
    //daviceId 存储在kv storage 的key
    public static final String DEVICE_ID ="DEVICE_ID";

}
