/*
 * Sends page-tracking calls for fragments to the UTAnalytics default tracker, and also saves what
 * was sent when the host activity's class is listed in whileActivties. Saved state lives in
 * sPageEventObjects, keyed first by the activity and then by the fragment. updatePageName also
 * adds the activity to sActivities, and only activities in that set get their state replayed.
 * pageDisAppear replays the saved page name, URL and properties to the tracker, adds a duration
 * timed from entryPage, and then reports that the page has gone. removeObject drops the saved
 * state for one activity key, and the static collections have no locking apart from
 * pageVisitTimeMap.
 */
package com.taobao.quatavio.utils.ut;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.activity.MainActivity;
import com.ut.mini.UTAnalytics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MJUTTrackCorrectUtil {
    /**
     * Keys, built by getKey, of activities that have had a page name saved; pageDisAppear replays
     * state only for activities in this set.
     */
    private static Set<String> sActivities = new HashSet<>();
    /**
     * Outer key is the activity's getKey and inner key is the fragment's getKey, so each fragment
     * of an activity keeps its own record.
     */
    private static Map<String, Map<String, QNTrackEventObject>> sPageEventObjects = new HashMap<>();
     /**
      * Entry time for each fragment, keyed by the decimal string of fragment.hashCode(); entryPage
      * puts it and pageDisAppear removes it.
      */
     private static final ConcurrentHashMap<String,Long> pageVisitTimeMap=new ConcurrentHashMap<>();
    /**
     * Matched by exact class through equals, so a subclass of a listed activity does not qualify.
     */
    private static Class[] whileActivties = {MainActivity.class};

    public static void entryPage(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        // 强制进入页面埋点
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(fragment.getActivity());
        // A second entryPage without a pageDisAppear in between overwrites the earlier start time.
        pageVisitTimeMap.put(String.valueOf(fragment.hashCode()), System.currentTimeMillis());
    }

    /**
     * Joins the string itself, or the simple class name for other objects, with hashCode; for
     * example the String "a" gives "a97". A null argument throws NullPointerException.
     */
    private static String getKey(Object key) {
        String saveKey = null;
        if (key instanceof String) {
            saveKey = (String) key;
        } else {
            saveKey = key.getClass().getSimpleName();
        }
        saveKey += key.hashCode();
        return saveKey;
    }

    private static boolean isSupportClass(Class cls) {
        return Arrays.asList(whileActivties).contains(cls);
    }

    public static void pageDisAppear(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        // 如果是之前触发是手动埋点，在这里重新update一下
        if (sActivities.contains(getKey(fragment.getActivity())) && isSupportClass(fragment.getActivity().getClass())) {

            Map<String, QNTrackEventObject> objects = sPageEventObjects.get(getKey(fragment.getActivity()));
            if (objects != null) {
                QNTrackEventObject object = objects.get(getKey(fragment));
                if (object != null) {
                    UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(fragment.getActivity(), object.pageName);
                    if (object.pageUrl != null) {
                        UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(fragment.getActivity(), object.pageUrl);
                    }

                    Map<String, String> curPageProperties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(fragment.getActivity());
                    if (curPageProperties == null) {
                        curPageProperties = new HashMap<>();
                    }
                    // Every existing property is blanked to "" before the saved ones are merged
                    // in, so keys missing from the saved record are sent empty and do not keep
                    // their earlier values.
                    Set<String> curKeys = curPageProperties.keySet();
                    if (curKeys != null && !curKeys.isEmpty()) {
                        for (String key : curKeys) {
                            curPageProperties.put(key, "");
                        }
                    }
                    // Never null here, because each path that creates a record also creates its
                    // property map.
                    curPageProperties.putAll(object.pageProperties);
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(fragment.getActivity(), curPageProperties);

                    String spmCntKey = "spm-cnt";
                    // If the merged properties carry spm-cnt, that value is sent on as spm-url for
                    // the next page.
                    String spmCntValue = curPageProperties.get(spmCntKey);
                    if (!TextUtils.isEmpty(spmCntValue)) {
                        Map<String, String> p = new HashMap<>();
                        p.put("spm-url", spmCntValue);
                        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(p);
                    }
                    UTAnalytics.getInstance().getDefaultTracker().updatePageName(fragment.getActivity(), object.pageName);
                }
            }
        }

        // Runs for every fragment, whether or not saved state was replayed above.
        Map<String, String> curPageProperties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(fragment.getActivity());
        if (curPageProperties == null) {
            curPageProperties = new HashMap<>();
        }
        // Removing the entry means the duration is added only once; with no matching entryPage, no
        // duration is added. Example: entry at 1000 ms and leave at 4500 ms gives "3500".
        Long startTime = pageVisitTimeMap.remove(String.valueOf(fragment.hashCode()));
        if (startTime != null) {
            curPageProperties.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(fragment.getActivity(), curPageProperties);
        // 强制离开页面埋点
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(fragment.getActivity());
    }

    /**
     * The key is built from the object that is passed in, so removing an activity's state needs
     * the activity itself and not one of its fragments.
     */
    public static void removeObject(Object ob) {
        if (sPageEventObjects != null && sPageEventObjects.containsKey(getKey(ob))) {
            sPageEventObjects.remove(getKey(ob));
        }

        if (sActivities != null && sActivities.contains(getKey(ob))) {
            sActivities.remove(getKey(ob));
        }
    }

    public static void skipPage(Activity activity) {
        if (activity == null) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
    }

    /**
     * There is no check for a null fragment or activity; any exception, including that
     * NullPointerException, is swallowed by the catch, which also skips the tracker call.
     */
    public static void updatePageName(Fragment fragment, String pageName, String spmCnt) {

        try {
            if (isSupportClass(fragment.getActivity().getClass())) {
                Map<String, QNTrackEventObject> objects = sPageEventObjects.get(getKey(fragment.getActivity()));
                if (objects == null) {
                    objects = new HashMap<>();
                    sPageEventObjects.put(getKey(fragment.getActivity()), objects);
                }
                QNTrackEventObject object = objects.get(getKey(fragment));
                if (object == null) {
                    object = new QNTrackEventObject();
                    object.pageProperties = new HashMap<>();
                    objects.put(getKey(fragment), object);
                }

                object.pageName = pageName;
                // Replaces any spm-cnt saved earlier for this fragment.
                object.pageProperties.put("spm-cnt", spmCnt);
                // Marks the activity so that pageDisAppear will replay this record.
                sActivities.add(getKey(fragment.getActivity()));
            }
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(fragment.getActivity(), pageName);
        } catch (Exception e) {

        }
    }

    /**
     * Unlike updatePageName, this does not add the activity to sActivities, so these properties
     * are replayed only if updatePageName is also called for the same activity.
     */
    public static void updatePageProperties(Fragment fragment, Map<String, String> properties) {

        if (fragment.getActivity() != null && isSupportClass(fragment.getActivity().getClass())) {
            Map<String, QNTrackEventObject> objects = sPageEventObjects.get(getKey(fragment.getActivity()));
            if (objects == null) {
                objects = new HashMap<>();
                sPageEventObjects.put(getKey(fragment.getActivity()), objects);
            }
            QNTrackEventObject object = objects.get(getKey(fragment));
            if (object == null) {
                object = new QNTrackEventObject();
                object.pageProperties = new HashMap<>();
                objects.put(getKey(fragment), object);
            }
            // A null map throws NullPointerException here, before the tracker is updated.
            object.pageProperties.putAll(properties);
        }

        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(fragment.getActivity(), properties);
    }

    /**
     * The fragment's activity is used without a null check.
     */
    public static void updatePageUrl(Fragment fragment, Uri uri) {
        if (isSupportClass(fragment.getActivity().getClass())) {
            Map<String, QNTrackEventObject> objects = sPageEventObjects.get(getKey(fragment.getActivity()));
            if (objects == null) {
                objects = new HashMap<>();
                sPageEventObjects.put(getKey(fragment.getActivity()), objects);
            }
            QNTrackEventObject object = objects.get(getKey(fragment));
            if (object == null) {
                object = new QNTrackEventObject();
                object.pageProperties = new HashMap<>();
                objects.put(getKey(fragment), object);
            }
            // pageDisAppear replays this URI only when it is not null.
            object.pageUrl = uri;
        }
        // update
        UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(fragment.getActivity(), uri);
    }
}
