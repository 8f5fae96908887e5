/*
 * Keeps one process-wide map from string keys to ActivityNavBarSetter objects held through weak
 * references. A setter can be collected while its key stays mapped until
 * removeActivityNavBarSetter runs, and setting an existing key replaces the old entry.
 */
package com.taobao.quatavio.aliweex;

import com.taobao.quatavio.aliweex.adapter.adapter.ActivityNavBarSetter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NavBarSetterManager {

    private static final NavBarSetterManager instance = new NavBarSetterManager();
    private Map<String, WeakReference<ActivityNavBarSetter>> setterMap = new HashMap<>();

    public static NavBarSetterManager getInstance() {
        return instance;
    }

    private NavBarSetterManager() {
    }

    /**
     * Returns null for a null key, an unknown key, or a setter that has already been collected.
     */
    public ActivityNavBarSetter getActivityNavBarSetter(String key) {
        if (key != null && setterMap.get(key) != null) {
            return setterMap.get(key).get();
        }
        return null;
    }

    public void removeActivityNavBarSetter(String key) {
        setterMap.remove(key);
    }

    public void setActivityNavBarSetter(String key, ActivityNavBarSetter activityNavBarSetter) {
        setterMap.put(key, new WeakReference<>(activityNavBarSetter));
    }
}
