/*
 * Wraps the UT and TBS tracking calls used by pages: user account updates, page appear and leave,
 * page properties, control clicks, location and custom events, and exposures. A page object (an
 * Activity or Fragment) is turned into a page name through MiaojieStatistic, and several paths add
 * the current latitude and longitude from LocationUtils. One group of click methods flattens
 * Properties into a single "key=value,..." string with toTrackString. The methods near the end
 * instead build String maps and send them through UTHitBuilders, or as key=value arrays to
 * TBS.Ext.commitEvent.
 */
package com.taobao.quatavio.utils.ut;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.Nullable;

public class TBSUtil {

    private static final String Tag = TBSUtil.class.getSimpleName();

    /**
     * 更新当前用户埋点
     *
     * @param userNick
     * @param userId
     */
    public static void updateUserAccount(final String userNick, final String userId) {

        // Both values are required; if either is null or empty, the account is left as it was and
        // nothing is sent.
        if (TextUtils.isEmpty(userNick) || TextUtils.isEmpty(userId)) {
            return;
        }

        TBS.updateUserAccount(userNick, userId);

    }

    public static void enterPage(@Nullable Object pageObj) {
        if(pageObj!=null){
            // The name comes from MiaojieStatistic and is used for both pageAppear and
            // updatePageName, so the page is reported under one name.
            String pageName = MiaojieStatistic.getInstance().getPageName(pageObj);
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(pageObj,pageName);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(pageObj,pageName);
        }
    }

    public static void updatePage(@Nullable Object pageObj,String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(pageObj,pageName);
    }

    /**
     * Unlike the one-argument form, this one has no null check and takes the page name from the
     * caller, passing pageObj straight to the tracker.
     */
    public static void enterPage(@Nullable Object pageObj, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(pageObj,pageName);
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(pageObj,pageName);
    }

    /**
     * 页面离开。必须与{@link #enterPage(Object)} 成对使用
     *
     * @param pageObj 页面，Fragment或者Activity
     */
    public static void leavePage(@Nullable Object pageObj){
        if(pageObj!=null){
            // The current coordinates go in as page properties before pageDisAppear, so they are
            // set on the page before it is reported as left; string concatenation turns a null
            // latitude or longitude into the text "null".
            Map<String, String> pageParams = new HashMap<String, String>();
            String lat = LocationUtils.getLat();
            String lng = LocationUtils.getLng();
            pageParams.put("lat", ""+lat);
            pageParams.put("lng", ""+lng);

            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObj,pageParams);
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(pageObj);
        }

    }

    public static void updatePageProperties(@Nullable Object pageObj, Properties props){

        if(pageObj!=null){
            // Properties holds Objects, and each key and value is cast to String, so a non-String
            // entry throws ClassCastException; a null props sends an empty map.
            Map<String, String> pageParams = new HashMap<String, String>();
            if (props != null) {
                for (Map.Entry<Object, Object> entry : props.entrySet()) {
                    pageParams.put((String) entry.getKey(), (String) entry.getValue());
                }
            }
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObj,pageParams);
        }

    }

    /**
     *
     * @param pageObj
     * @param button 按钮名
     */
    public static void ctrlClicked(@Nullable Object pageObj, String button){
        // Goes through the Properties overload with an empty set, so even a plain click gets lat
        // and lng added.
        ctrlClicked(pageObj,button,new Properties());
    }

    /**
     * 点击事件
     *
     * @param pageObj 页面，Fragment或者Activity
     * @param button  按钮名(为了与其它埋点区分，可以添加事件类型为前缀，如“点击头像”可以写为“Click_Avatar”，界面点击：Click开头，点赞：Zan开头，滑动Swip开头等)
     * @param args    参数，key-value的形式，多个参数依此排列，如：key0,value0,key1,value1...
     */
    public static void ctrlClicked(@Nullable Object pageObj, String button, String... args) {

        // Only an Activity or an androidx Fragment is reported; any other object, or null, makes
        // the call a no-op.
        if (pageObj == null || !(pageObj instanceof Activity || pageObj instanceof Fragment)) {
            return;
        }

        String pageName = MiaojieStatistic.getInstance().getPageName(pageObj);

        // An empty page name is only logged. "Page_Main", matched without regard to case, is sent
        // without a page name argument, and any other page passes its name to TBS.Adv.ctrlClicked.
        // The args null check picks the overload with or without extra arguments.
        if(TextUtils.isEmpty(pageName)) {
            LogUtil.logD(Tag, "pageName unKnow");
        }else if(pageName.equalsIgnoreCase("Page_Main")) {
            if (args == null) {
                TBS.Adv.ctrlClicked(CT.Button, button);
            } else {
                TBS.Adv.ctrlClicked(CT.Button, button, args);
            }
        }else{
            if (args == null) {
                TBS.Adv.ctrlClicked(MiaojieStatistic.getInstance().getPageName(pageObj), CT.Button, button);
            } else {
                TBS.Adv.ctrlClicked(MiaojieStatistic.getInstance().getPageName(pageObj), CT.Button, button, args);
            }
        }
    }

    /**
     * Same branching as the page-object form, but for callers that already have the page name as
     * text, with no Activity or Fragment check.
     */
    public static void ctrlClickedRN(String pageName,String button, String... args){
        if(TextUtils.isEmpty(pageName)) {
            LogUtil.logD(Tag, "pageName unKnow");
        }else if(pageName.equalsIgnoreCase("Page_Main")) {
            if (args == null) {
                TBS.Adv.ctrlClicked(CT.Button, button);
            } else {
                TBS.Adv.ctrlClicked(CT.Button, button, args);
            }
        }else{
            if (args == null) {
                TBS.Adv.ctrlClicked(pageName, CT.Button, button);
            } else {
                TBS.Adv.ctrlClicked(pageName, CT.Button, button, args);
            }
        }
    }

    /**
     * 带额外字段的点击事件，会附加当前经纬度
     * @param pageObj
     * @param button
     * @param args
     */
    public static void ctrlClicked(@Nullable Object pageObj, String button, Properties args){
        // A null args is replaced by a new Properties; otherwise lat and lng are written into the
        // caller's own object. The result is flattened by toTrackString and passed on as a single
        // vararg, such as "lat=30.1,lng=120.2".
        if(args==null) {
            args = new Properties();
        }
        String lat = LocationUtils.getLat();
        String lng = LocationUtils.getLng();
        args.put("lat", ""+lat);
        args.put("lng", ""+lng);
        ctrlClicked(pageObj,button,toTrackString(args));
    }

    /**
     * Mirrors the Properties click form above, but routes to ctrlClickedRN with a page name.
     */
    public static void ctrlClickedRN(String pageName,String button, Properties args){
        if(args==null) {
            args = new Properties();
        }
        String lat = LocationUtils.getLat();
        String lng = LocationUtils.getLng();
        args.put("lat", ""+lat);
        args.put("lng", ""+lng);
        ctrlClickedRN(pageName,button,toTrackString(args));
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String toTrackString(Properties props){

        // Null or empty props give the empty string. stringPropertyNames lists only entries whose
        // key and value are both Strings, and entries with an empty value are skipped. For {a=1,
        // b=""} the builder holds "a=1," and the trailing comma is removed, giving "a=1"; key
        // order follows the set and is not fixed.
        if (props == null || props.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for(String key : props.stringPropertyNames()) {
            String property = props.getProperty(key);
            if (TextUtils.isEmpty(property)) {
                continue;
            }
            sb.append(key + "=" + property + ",");
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static void updateOutdoorLocation(@Nullable Object pageObj, String nativeLoc, String mapLCat) {
        // Sends a location event with type "0"; nativeLoc is stored under "lat" and mapLCat under
        // "lon".
        Properties properties = new Properties();
        properties.put("lat", "" + nativeLoc);
        properties.put("lon", "" + mapLCat);
        properties.put("type", "0");
        commitEvent(pageObj, MiaojieStatistic.Event.location_outdoor, properties);
    }

    public static void updateIndoorLocation(@Nullable Object pageObj, String lat, String lon, String floor, String buideId) {
        // lat and lon must be non-empty and floor and buideId non-null, otherwise nothing is sent;
        // the event carries type "1" plus floor and buideId.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon) || floor == null || buideId == null )
            return;
        Properties properties = new Properties();
        properties.put("lat", "" + lat);
        properties.put("lon", "" + lon);
        properties.put("floor", "" + floor);
        properties.put("buideId", "" + buideId);
        properties.put("type", "1");
        commitEvent(pageObj, MiaojieStatistic.Event.location_outdoor, properties);
    }


    /**
     * 自定义事件
     * 特殊字段用id和name
     *
     * @param pageObj 页面，或null
     * @param event
     * @param props
     */
    public static void commitEvent(@Nullable Object pageObj, @Nullable MiaojieStatistic.Event event, @Nullable Properties props) {

        // Both event and props are required. When a page is given, its name is written into the
        // caller's props under "pageName" before the event id and props go to TBS.Ext.commitEvent.
        if(event == null || props==null){
            return;
        }

        if(pageObj!=null){
            props.put("pageName", ""+MiaojieStatistic.getInstance().getPageName(pageObj));
        }

        TBS.Ext.commitEvent(event.id, props);
    }

    /** The UT event id of an exposure (something shown to the user). */
    private static final int EVENT_EXPOSE = 2201;

    /** A page name given as text, or the name of a page object (Activity or Fragment). */
    private static String pageNameOf(Object page) {
        // A String is returned as is and null gives null; anything else is named by
        // MiaojieStatistic.
        if (page == null || page instanceof String) {
            return (String) page;
        }
        return MiaojieStatistic.getInstance().getPageName(page);
    }

    /** The arguments as text, without null keys or values. */
    private static Map<String, String> toStringMap(Map<?, ?> args) {
        // A null map gives an empty map. Keys and values go through String.valueOf, so {1=true}
        // becomes {"1"="true"}, and entries with a null key or value are dropped. Two keys with
        // the same text keep only the value seen last.
        Map<String, String> map = new HashMap<String, String>();
        if (args != null) {
            for (Map.Entry<?, ?> entry : args.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        return map;
    }

    private static String[] toKvs(Map<String, String> map) {
        // Each entry becomes one "key=value" element, so {a=1} gives ["a=1"]; the array order
        // follows HashMap iteration.
        String[] kvs = new String[map.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            kvs[i++] = entry.getKey() + "=" + entry.getValue();
        }
        return kvs;
    }

    /** A click on a control of the page (a page name, an Activity or a Fragment), through the UT tracker. */
    public static void ctrlClickedN(Object page, String button) {
        // Passes null args, which toStringMap turns into an empty property map.
        ctrlClickedN(page, button, null);
    }

    /** A click on a control of the page (a page name, an Activity or a Fragment), with its arguments. */
    public static void ctrlClickedN(Object page, String button, Map<?, ?> args) {
        // With no page name the click is only logged and not sent. Otherwise a control hit is
        // built from the page name and button, given the string-converted args, and sent on the
        // default tracker.
        String pageName = pageNameOf(page);
        if (TextUtils.isEmpty(pageName)) {
            LogUtil.logD(Tag, "pageName unKnow");
            return;
        }
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, button);
        builder.setProperties(toStringMap(args));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /** Something named {@code name} was shown on the page. */
    public static void expose(Object page, String name, Map<?, ?> args) {
        // Needs a page name, as ctrlClickedN does. The exposure is committed with EVENT_EXPOSE,
        // with name as the first argument, the other two arguments null, and args as key=value
        // strings.
        String pageName = pageNameOf(page);
        if (TextUtils.isEmpty(pageName)) {
            LogUtil.logD(Tag, "pageName unKnow");
            return;
        }
        TBS.Ext.commitEvent(pageName, EVENT_EXPOSE, name, null, null, toKvs(toStringMap(args)));
    }

    /** A custom event of the page, with its arguments. */
    public static void customExpose(Object page, String event, Map<?, ?> args) {
        // The event is always sent; the page is set on the hit only when a page name is found, so
        // null or an unnamed page still yields an event without a page.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(event);
        String pageName = pageNameOf(page);
        if (!TextUtils.isEmpty(pageName)) {
            builder.setEventPage(pageName);
        }
        builder.setProperties(toStringMap(args));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /** An event of the page given by its UT event id and three arguments, with further arguments. */
    public static void customExpose(String page, Integer eventId, String arg1, String arg2, String arg3, Map<?, ?> args) {
        // A null eventId sends nothing; otherwise it is unboxed and passed on with the page text
        // and the three arguments unchanged.
        if (eventId == null) {
            return;
        }
        TBS.Ext.commitEvent(page, eventId, arg1, arg2, arg3, toKvs(toStringMap(args)));
    }
}
