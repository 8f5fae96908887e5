/* Part of the tracking SDK the app bundles (com.quick.qt.analytics), written from QtTrackAgent: nothing is sent; events, pages and properties are kept in memory and logged. See README. */
package com.quick.qt.analytics;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.quick.qt.analytics.login.IUserIdChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tracking SDK's recorder (its own, partly obfuscated, member names). Nothing leaves the device:
 * what the app reports is kept in memory, in {@link #events()}, and logged.
 */
public class MobclickAgent {
    private static final String TAG = "QtTrack";

    /** How pages are collected. */
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    /**
     * One shared config object: every call to o0o00oo returns this same instance.
     */
    private static final b CONFIG = new b();
    /**
     * Each kept line is appended here. The list is synchronized so reports from several threads
     * can arrive at once.
     */
    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Written and read only by the global-property methods. These never go through keep, so the
     * map changes whether or not collecting is on, and its changes are not logged.
     */
    private static final Map<String, Object> globals = Collections.synchronizedMap(new HashMap<>());
    /**
     * Volatile so that a switch made on one thread is seen by keep on every other thread.
     */
    private static volatile boolean collecting = true;

    /** What was reported, oldest first, as "kind name details". */
    public static List<String> events() {
        // Returns a copy, so the caller can iterate it while new lines keep arriving.
        return new ArrayList<>(events);
    }

    /**
     * Records one report and logs it at debug level. Every reporting method below funnels through
     * here.
     */
    private static void keep(String kind, Object name, Object details) {
        // While collecting is off, every kind is dropped except "collect". That lets the switch
        // lines from o0o00ooo and o0o0 still be recorded.
        if (!collecting && !"collect".equals(kind)) {
            return;
        }
        // For example, keep("event", "click", {a=1}) gives "event click {a=1}". With null details
        // it gives "event click", and a null name prints as "null".
        String line = kind + " " + name + (details == null ? "" : " " + details);
        events.add(line);
        Log.d(TAG, line);
    }

    public static void setLocation(double latitude, double longitude) {
        keep("location", latitude + "," + longitude, null);
    }

    public static void setSecret(Context context, String secret) {
        // Only whether a secret was given is recorded, as "set" or "none"; the secret itself never
        // reaches the list or the log.
        keep("secret", secret == null ? "none" : "set", null);
    }

    public static b o0o00oo() {
        return CONFIG;
    }

    public static void O000000o(PageMode mode) {
        keep("pageMode", mode, null);
    }

    public static void disableActivityPageCollection() {
        keep("activityPages", "off", null);
    }

    public static void o0o00ooO() {
        keep("activityPages", "on", null);
    }

    public static void enableFragmentPageCollection(boolean enable) {
        keep("fragmentPages", enable ? "on" : "off", null);
    }

    public static void onPageStart(String pageName) {
        keep("pageStart", pageName, null);
    }

    public static void onPageEnd(String pageName) {
        keep("pageEnd", pageName, null);
    }

    /** Properties of a page. */
    public static void O000000o(Context context, String pageName, Map<String, Object> properties) {
        keep("pageProperty", pageName, properties);
    }

    public static void onPause(Context context) {
        // The context's simple class name stands for the screen, so onPause of an activity named
        // MainActivity gives "pause MainActivity".
        keep("pause", context == null ? null : context.getClass().getSimpleName(), null);
    }

    public static void onResume(Context context) {
        keep("resume", context == null ? null : context.getClass().getSimpleName(), null);
    }

    public static void reportError(Context context, String error) {
        keep("error", error, null);
    }

    public static void reportError(Context context, Throwable throwable) {
        keep("error", throwable, null);
    }

    public static void onEvent(Context context, String eventId) {
        keep("event", eventId, null);
    }

    public static void onEvent(Context context, String eventId, String value) {
        keep("event", eventId, value);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        keep("event", eventId, map);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        keep("event", eventId, map);
    }

    /** An event on a page. */
    public static void O000000o(Context context, String eventId, Map<String, Object> map, String pageName) {
        // Page and properties share the details text. For example, map {k=v} on page "Home" gives
        // "event id {k=v} @Home".
        keep("event", eventId, map + " @" + pageName);
    }

    /** An event with properties of its own. */
    public static void O000000o(Context context, String eventId, Map<String, Object> map, Map<String, Object> other) {
        // Both maps go into the details, separated by a space, so a null one shows as "null".
        keep("event", eventId, map + " " + other);
    }

    public static void O0000o0O(Context context, String eventId, String value) {
        keep("event", eventId, value);
    }

    public static void onKillProcess(Context context) {
        keep("kill", "", null);
    }

    public static void onProfileSignIn(String userId) {
        // A sign-in without a provider is recorded under "_adhoc", so user "u1" gives "signIn
        // _adhoc u1".
        onProfileSignIn("_adhoc", userId);
    }

    public static void onProfileSignIn(String provider, String id) {
        keep("signIn", provider, id);
    }

    public static void onProfileSignOff() {
        keep("signOff", "", null);
    }

    /** A global property. */
    public static void O000000o(Context context, String name, Object value) {
        globals.put(name, value);
    }

    /** Drops a global property. */
    public static void O000o000(Context context, String name) {
        globals.remove(name);
    }

    /** Drops all global properties. */
    public static void O00OoO(Context context) {
        globals.clear();
    }

    /** A global property's value. */
    public static Object O000o00(Context context, String name) {
        return globals.get(name);
    }

    /** The global properties as JSON text. */
    public static String O00OoOO0(Context context) {
        // The map is locked while it is copied, because copying iterates the synchronized map and
        // that needs its lock.
        synchronized (globals) {
            return new JSONObject(new HashMap<>(globals)).toString();
        }
    }

    /**
     * A null map is ignored. Otherwise its entries are added, replacing any property of the same
     * name.
     */
    public static void O000000o(Context context, Map<String, Object> properties) {
        if (properties != null) {
            globals.putAll(properties);
        }
    }

    public static void unregisterGlobalProperty(Context context, String name) {
        globals.remove(name);
    }

    /**
     * Same effect as O00OoO: all global properties are dropped.
     */
    public static void O00OoOO(Context context) {
        globals.clear();
    }

    public static Object O000o00O(Context context, String name) {
        return globals.get(name);
    }

    /**
     * Returns the same JSON text as O00OoOO0.
     */
    public static String O00OoOo0(Context context) {
        return O00OoOO0(context);
    }

    public static void O000o00o(Context context, String name) {
        globals.remove(name);
    }

    /** Stops collecting. */
    public static void o0o00ooo() {
        // Collecting is turned off before the line is kept; the line still lands because keep lets
        // the "collect" kind through.
        collecting = false;
        keep("collect", "off", null);
    }

    /** Collects again. */
    public static void o0o0() {
        // Collecting is turned on first, so the "collect on" line is recorded like any other.
        collecting = true;
        keep("collect", "on", null);
    }

    public static void O00OoO0o(boolean enabled) {
        keep("autoTrack", enabled ? "on" : "off", null);
    }

    public static void ignoreViewType(Class viewType) {
        keep("ignoreViewType", viewType == null ? null : viewType.getName(), null);
    }

    public static void ignoreView(View view) {
        keep("ignoreView", view, null);
    }

    public static void setViewProperties(View view, JSONObject properties) {
        keep("viewProperties", view, properties);
    }

    public static void setViewEventID(View view, String eventId) {
        keep("viewEvent", view, eventId);
    }

    public static void O00000o0(Context context, boolean enabled) {
        keep("debug", enabled ? "on" : "off", null);
    }

    /** The global properties as a JSON object. */
    public static JSONObject O00OoOo(Context context) {
        synchronized (globals) {
            // Like O00OoOO0, but returns the JSON object itself; it is built from a locked copy of
            // the map.
            return new JSONObject(new HashMap<>(globals));
        }
    }

    public static void O00000Oo(Context context, JSONArray array) {
        // The whole array is recorded as a single "events batch" line, with the array's text as
        // details.
        keep("events", "batch", array);
    }

    public static void O000000o(IUserIdChangeListener listener) {
        keep("userIdListener", listener, null);
    }
}
