/* Stand-in for the TBS tracking API (com.taobao.statistic.*): calls become UT hits, kept in com.ut.mini.UTAnalytics.sentHits and printed to logcat. */
package com.taobao.statistic;

import android.content.Context;

/** An instance form of {@link TBS} for an embedded SDK; its calls go the same way. */
public class TBSAE {
    public final PageAE page = new PageAE();
    public final AdvAE adv = new AdvAE();
    public final ExtAE ext = new ExtAE();
    public final CrashHandlerAE crashHandler = new CrashHandlerAE();

    private final Context context;
    private final String name;
    private String appKey;
    private String channel;
    private boolean debug;
    private String userNick;

    public TBSAE(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void setKey(String key, String secret) {
        appKey = key;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void turnDebug() {
        debug = true;
    }

    /**
     * Does nothing in this stub, unlike the real SDK, which starts this instance's tracking; every
     * call below goes through the static TBS, so the key, channel and user set on this instance
     * never reach a hit.
     */
    public void init() {
    }

    public void uninit() {
    }

    public void updateUserAccount(String nick) {
        userNick = nick;
    }

    public static class PageAE {
        public void create(String pageName) {
            TBS.Page.create(pageName);
        }

        public void enter(String pageName) {
            TBS.Page.enter(pageName);
        }

        public void leave(String pageName) {
            TBS.Page.leave(pageName);
        }

        public void destroy(String pageName) {
            TBS.Page.destroy(pageName);
        }

        public void goBack() {
            TBS.Page.goBack();
        }

        public void ctrlClicked(CT type, String name) {
            TBS.Page.ctrlClicked(type, name);
        }

        public void itemSelected(CT type, String name, int index) {
            TBS.Page.itemSelected(type, name, index);
        }
    }

    public static class AdvAE {
        public void ctrlClicked(CT type, String name, String... kvs) {
            TBS.Adv.ctrlClicked(type, name, kvs);
        }

        public void ctrlClicked(String page, CT type, String name, String... kvs) {
            TBS.Adv.ctrlClicked(page, type, name, kvs);
        }
    }

    public static class ExtAE {
        public void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
            TBS.Ext.commitEvent(page, eventId, arg1, arg2, arg3, kvs);
        }
    }

    /** The crash handler of the SDK; the stand-in catches nothing. */
    public static class CrashHandlerAE {
        private boolean on;

        public void turnOn() {
            on = true;
        }
    }
}
