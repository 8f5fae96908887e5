/* Stand-in for the TBS tracking API (com.taobao.statistic.*): calls become UT hits, kept in com.ut.mini.UTAnalytics.sentHits and printed to logcat. */
package com.taobao.statistic;

import android.content.Context;
import android.util.Log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** The older static tracking API; each call is sent as a hit through the UT default tracker. */
public class TBS {
    private static final String TAG = "TBS";
    private static Context context;
    private static String appKey;
    private static String channel;
    private static String userNick;
    private static String userId;
    private static boolean initialized;
    private static String currentPage;

    static UTTracker tracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }

    static void hit(String page, int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("PAGE", page);
        hit.put("EVENTID", String.valueOf(eventId));
        hit.put("ARG1", arg1 == null ? null : String.valueOf(arg1));
        hit.put("ARG2", arg2 == null ? null : String.valueOf(arg2));
        hit.put("ARG3", arg3 == null ? null : String.valueOf(arg3));
        if (kvs != null && kvs.length > 0) {
            StringBuilder args = new StringBuilder();
            for (String kv : kvs) {
                if (args.length() > 0) {
                    args.append(',');
                }
                args.append(kv);
            }
            hit.put("ARGS", args.toString());
        }
        tracker().send(hit);
    }

    public static void setEnvironment(Context c) {
        context = c;
    }

    public static void setKey(String key, String secret) {
        appKey = key;
    }

    public static void turnOnSecuritySDKSupport() {
    }

    public static void setChannel(String c) {
        channel = c;
    }

    /**
     * Only sets a flag and logs in this stub, unlike the real SDK, which starts its tracking here;
     * hits go out through the UT tracker whether or not this was called.
     */
    public static void init() {
        initialized = true;
        Log.i(TAG, "init key=" + appKey + " channel=" + channel);
    }

    public static void uninit() {
        initialized = false;
    }

    public static void updateUserAccount(String nick) {
        updateUserAccount(nick, null);
    }

    public static void updateUserAccount(String nick, String id) {
        userNick = nick;
        userId = id;
    }

    /** Page life: the page name itself stands for the page. */
    public static class Page {
        public static void create(String pageName) {
        }

        public static void enter(String pageName) {
            currentPage = pageName;
            tracker().pageAppear(pageName, pageName);
        }

        public static void leave(String pageName) {
            tracker().pageDisAppear(pageName);
        }

        public static void destroy(String pageName) {
        }

        public static void goBack() {
            hit(currentPage, 2101, "GoBack", null, null);
        }

        public static void buttonClicked(String name) {
            ctrlClicked(CT.Button, name);
        }

        public static void ctrlClicked(CT type, String name) {
            hit(currentPage, 2101, type + "-" + name, null, null);
        }

        public static void itemSelected(CT type, String name, int index) {
            hit(currentPage, 2101, type + "-" + name, null, null, "index=" + index);
        }
    }

    /** Clicks with extra arguments. */
    public static class Adv {
        public static void ctrlClicked(CT type, String name, String... kvs) {
            hit(currentPage, 2101, type + "-" + name, null, null, kvs);
        }

        public static void ctrlClicked(String page, CT type, String name, String... kvs) {
            hit(page, 2101, type + "-" + name, null, null, kvs);
        }

        public static void ctrlClickedOnPage(String page, CT type, String name, String... kvs) {
            hit(page, 2101, type + "-" + name, null, null, kvs);
        }
    }

    /** Custom events. */
    public static class Ext {
        public static void commitEvent(int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
            hit(currentPage, eventId, arg1, arg2, arg3, kvs);
        }

        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
            hit(page, eventId, arg1, arg2, arg3, kvs);
        }

        public static void commitEvent(String eventName, Properties properties) {
            Map<String, String> hit = toMap(properties);
            hit.put("PAGE", currentPage);
            hit.put("EVENTID", "19999");
            hit.put("ARG1", eventName);
            tracker().send(hit);
        }

        private static Map<String, String> toMap(Properties properties) {
            Map<String, String> map = new HashMap<String, String>();
            if (properties != null) {
                for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                    map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            return map;
        }
    }
}
