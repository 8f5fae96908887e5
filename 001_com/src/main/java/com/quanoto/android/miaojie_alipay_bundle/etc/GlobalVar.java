/*
 * Holds app-wide state as public static fields that any code can read or overwrite directly, with
 * no locking. Only the three volatile strings are guaranteed to show one thread's write to another
 * thread. Most strings start empty rather than null.
 */
package com.quanoto.android.miaojie_alipay_bundle.etc;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 定义全局的静态变量，比如userId等
 *
 */
public final class GlobalVar {
    public static String androidId = "";
    public static String userId = "";
    public static String imsi = "";
    public static String sid = "";
    public static String defaultEnv = "";
    /**
     * These three are volatile, so a new value written on one thread is seen by reads on other
     * threads.
     */
    public static volatile String envSwitch = "";
    public static volatile String mode = "";
    public static volatile String oaid = "";
    public static String log = "";
    public static int offsetTime;
    public static boolean hasLoadMallListOnce;
    public static ArrayList<String> cookies = new ArrayList<>();
    /**
     * Unlike the strings around it, ecode has no initializer and stays null until it is assigned.
     */
    public static String ecode;
    public static String phone = "";
    public static String nickname = "";
    public static long mainUserId = 0;
    public static long storeId = 0;
    public static String storeName = "";
    public static String versionName = "";
    public static String versionNumber = "";
    // 是否删除feed
    public static boolean isDeleteFeed = false;
    public static String currentMallId = "";
    public static String locatedMallId = "";
    public static String locatedCityName = "";
    public static String locatedCityCode = "";
    public static boolean isMainActivityReady = false;
    public static String externalNavUrl = "";
    public static ArrayList<String> datas = new ArrayList<>();
    public static long globalParkFeeMallId = 0;
    /**
     * 黑名单URL
     */
    public static Set<String> navBlackUrlList = new HashSet<>();
    /**
     * Starts as true, and nothing in this class changes it.
     */
    public static boolean isDebug = true;
    public static boolean weexBundleHashChanged = false;
}
