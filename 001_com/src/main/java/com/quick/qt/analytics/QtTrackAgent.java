/*
 * Exposes a static facade in which each method forwards its arguments unchanged to one static
 * method, mostly on MobclickAgent and for two share methods on com.quick.qt.analytics.share.a_2,
 * returning that call's result where there is one. The class keeps no state and adds no checks, so
 * null handling, threading and call order are those of the target methods. Several public names
 * differ from the names they reach, so the body shows which overload is actually called.
 */
package com.quick.qt.analytics;

import android.content.Context;
import android.view.View;

import com.quick.qt.analytics.login.IUserIdChangeListener;
import com.quick.qt.analytics.share.ShareResultHandler;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QtTrackAgent {
    /**
     * Latitude then longitude are passed in that order, with no range check here.
     */
    public static void setLocation(double latitude, double longitude) {
        MobclickAgent.setLocation(latitude, longitude);
    }

    /**
     * The secret is passed on as given; nothing is stored in this class.
     */
    public static void setSecret(Context context, String secret) {
        MobclickAgent.setSecret(context, secret);
    }

    public static b o0o00oo() {
        return MobclickAgent.o0o00oo();
    }

    /**
     * Callers need the PageMode type nested in MobclickAgent itself.
     */
    public static void O000000o(MobclickAgent.PageMode mode) {
        MobclickAgent.O000000o(mode);
    }

    public static void disableActivityPageCollection() {
        MobclickAgent.disableActivityPageCollection();
    }

    public static void o0o00ooO() {
        MobclickAgent.o0o00ooO();
    }

    public static void enableFragmentPageCollection(boolean enable) {
        MobclickAgent.enableFragmentPageCollection(enable);
    }

    /**
     * The page name is forwarded unchanged; any pairing with onPageEnd is left to MobclickAgent.
     */
    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * setPageProperty reaches the MobclickAgent.O000000o overload taking Context, String and
     * Map<String, Object>.
     */
    public static void setPageProperty(Context context, String name, Map<String, Object> map) {
        MobclickAgent.O000000o(context, name, map);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * Two overloads, a message string or a Throwable, each routed to the matching reportError.
     */
    public static void reportError(Context context, String error) {
        MobclickAgent.reportError(context, error);
    }

    public static void reportError(Context context, Throwable throwable) {
        MobclickAgent.reportError(context, throwable);
    }

    /**
     * The onEvent overloads differ only in payload, none, one string or a string map, each
     * reaching the MobclickAgent overload with the same parameters.
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * Unlike onEvent, map values here may be any Object.
     */
    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        MobclickAgent.onEventObject(context, eventId, map);
    }

    /**
     * This four-argument onEventObject is routed to MobclickAgent.O000000o, not to an
     * onEventObject method.
     */
    public static void onEventObject(Context context, String name, Map<String, Object> map, String value) {
        MobclickAgent.O000000o(context, name, map, value);
    }

    /**
     * The O000000o overloads here are told apart only by parameter types; this one takes two
     * Object maps.
     */
    public static void O000000o(Context context, String name, Map<String, Object> map, Map<String, Object> otherMap) {
        MobclickAgent.O000000o(context, name, map, otherMap);
    }

    public static void O0000o0O(Context context, String name, String value) {
        MobclickAgent.O0000o0O(context, name, value);
    }

    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    /**
     * The sign-in overloads forward either a user id alone or a provider plus user id.
     */
    public static void onProfileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    public static void O000000o(Context context, String name, Object value) {
        MobclickAgent.O000000o(context, name, value);
    }

    public static void O000o000(Context context, String name) {
        MobclickAgent.O000o000(context, name);
    }

    public static void O00OoO(Context context) {
        MobclickAgent.O00OoO(context);
    }

    public static Object O000o00(Context context, String name) {
        return MobclickAgent.O000o00(context, name);
    }

    public static String O00OoOO0(Context context) {
        return MobclickAgent.O00OoOO0(context);
    }

    /**
     * registerGlobalProperties reaches the two-argument MobclickAgent.O000000o(Context, Map),
     * while unregisterGlobalProperty keeps its own name.
     */
    public static void registerGlobalProperties(Context context, Map<String, Object> map) {
        MobclickAgent.O000000o(context, map);
    }

    public static void unregisterGlobalProperty(Context context, String propertyName) {
        MobclickAgent.unregisterGlobalProperty(context, propertyName);
    }

    public static void O00OoOO(Context context) {
        MobclickAgent.O00OoOO(context);
    }

    public static Object O000o00O(Context context, String name) {
        return MobclickAgent.O000o00O(context, name);
    }

    public static String O00OoOo0(Context context) {
        return MobclickAgent.O00OoOo0(context);
    }

    public static void O000o00o(Context context, String name) {
        MobclickAgent.O000o00o(context, name);
    }

    public static void o0o00ooo() {
        MobclickAgent.o0o00ooo();
    }

    public static void o0o0() {
        MobclickAgent.o0o0();
    }

    public static void O00OoO0o(boolean enabled) {
        MobclickAgent.O00OoO0o(enabled);
    }

    /**
     * A raw Class is accepted, so any type can be passed; it is forwarded unchecked.
     */
    public static void ignoreViewType(Class viewType) {
        MobclickAgent.ignoreViewType(viewType);
    }

    public static void ignoreView(View view) {
        MobclickAgent.ignoreView(view);
    }

    /**
     * The JSONObject is handed over as is; this class keeps no reference to it.
     */
    public static void setViewProperties(View view, JSONObject properties) {
        MobclickAgent.setViewProperties(view, properties);
    }

    public static void setViewEventID(View view, String eventId) {
        MobclickAgent.setViewEventID(view, eventId);
    }

    public static void O00000o0(Context context, boolean enabled) {
        MobclickAgent.O00000o0(context, enabled);
    }

    /**
     * This goes to a_2.O00000Oo rather than MobclickAgent; the int code and ShareResultHandler are
     * passed on unchanged.
     */
    public static void O000000o(Context context, String name, Map<String, String> map, int code, ShareResultHandler handler) {
        com.quick.qt.analytics.share.a_2.O00000Oo(context, name, map, code, handler);
    }

    /**
     * Returns the map from a_2.a as is; this wrapper does not copy it.
     */
    public static Map<String, String> O00OoOoO(Context context) {
        return com.quick.qt.analytics.share.a_2.a(context);
    }

    public static JSONObject O00OoOo(Context context) {
        return MobclickAgent.O00OoOo(context);
    }

    public static void O00000Oo(Context context, JSONArray array) {
        MobclickAgent.O00000Oo(context, array);
    }

    /**
     * The listener goes to the single-argument MobclickAgent.O000000o overload, chosen by its
     * IUserIdChangeListener type.
     */
    public static void O000000o(IUserIdChangeListener listener) {
        MobclickAgent.O000000o(listener);
    }
}
