package com.taobao.quatavio.etc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * The app's process-wide state: the environment and build it runs in, the device's ids, where the
 * user is, and flags the screens share. Filled at start (InitGlobalVarJob, the environment switch,
 * location) and read everywhere.
 */
public final class GlobalVar {

    private GlobalVar() {
    }

    /** The server environment: "prod", "test" or "dev". */
    public static volatile String mode = "";
    /** The environment used when none is stored. */
    public static String defaultEnv = "";
    /** "1" when the environment switch (volume-up key) is on. */
    public static volatile String envSwitch = "";
    /** Debug build. */
    public static boolean isDebug = false;
    /** "enable" when logs are written. */
    public static String log = "";

    public static String versionName = "";
    /** The version code, as a string that parses as an integer. */
    public static String versionNumber = "0";
    /** The key of the log upload (EMAS). */
    public static String emasKey = "";
    /** The build's settings, read at start from the assets file properties/config.properties. */
    public static Properties config;

    public static String deviceId = "";
    public static String imei = "";
    public static String imsi = "";
    public static volatile String oaid = "";

    public static String locatedCityName = "";
    public static String locatedCityCode = "";
    public static String locatedMallId = "";
    /** The mall whose parking fee is being paid. */
    public static long globalParkFeeMallId = 0;

    /** A URL from outside the app (a link, a push) to open once the main screen is ready. */
    public static String externalNavUrl = "";
    public static boolean isMainActivityReady = false;
    /** URLs the app must not open. */
    public static Set<String> navBlackUrlList = new HashSet<>();
    /** The time of the last push opened, and the URL of each push by its time. */
    public static Long agooTimestamp;
    public static HashMap<Long, String> agooNavUrls = new HashMap<>();

    public static boolean hasLoadMallListOnce = false;
    public static boolean isMallListNeedPopLayer = false;
    public static boolean isRefreshCartManager = false;
    /** The Weex bundle changed since the last start. */
    public static boolean weexBundleHashChanged = false;

    /** The shop codes added to the current parking payment. */
    public static ArrayList<String> datas = new ArrayList<>();
    /** The mall of the current parking payment. */
    public static String parkMallId = "";
    /** Set while a feed is being deleted from its detail page. */
    public static boolean isDeleteFeed = false;
    public static boolean isCallEntryHomeItem = false;
}
