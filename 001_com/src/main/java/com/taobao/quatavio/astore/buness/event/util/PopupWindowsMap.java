/*
 * Caches popup windows per activity and key in a process-wide singleton, so that repeated requests
 * for the same key on the same page reuse one window. Map keys have the form "<activity
 * hashCode>&<key>". haloPopupWindow builds and stores a window on a miss, dismiss hides a cached
 * window without removing it, and onDestroy removes every entry whose prefix matches the destroyed
 * activity's hash code. onDestroy must be called when a page ends, or its entries stay in the map.
 */
package com.taobao.quatavio.astore.buness.event.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.popup.HaloPopupWindow;
import com.taobao.quatavio.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;

public class PopupWindowsMap {
    public volatile static PopupWindowsMap instance;//单例

    /**
     * The concurrent map lets lookups and the key loop in onDestroy run while other threads add
     * entries, without ConcurrentModificationException.
     */
    public ConcurrentMap<String, HaloPopupWindow> popupWindowConcurrentHashMap = new ConcurrentHashMap<>();

    public static PopupWindowsMap getInstance() {
        if (instance == null) {
            synchronized (PopupWindowsMap.class) {
                if (instance == null) {
                    instance = new PopupWindowsMap();
                }
            }
        }
        return instance;
    }

    public void dismiss(String key, HaloBaseSDK context) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HaloPopupWindow popupWindow = null;
        StringBuilder activityHashWithKey = getContextHashCodeWithKey(key, context);
        if (popupWindowConcurrentHashMap.containsKey(activityHashWithKey.toString())) {
            popupWindow = popupWindowConcurrentHashMap.get(activityHashWithKey.toString());
        }
        // The window is only hidden and its entry stays, so the next haloPopupWindow call with the
        // same key returns this same window.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @NotNull
    private StringBuilder getContextHashCodeWithKey(String key, HaloBaseSDK context) {
        String hashCode = null;
        // Example: activity hash 12345 and key "sku" give "12345&sku". When the context is not an
        // Activity, hashCode stays null and the key becomes "null&sku", which onDestroy never
        // matches.
        if (context.getContext() != null && context.getContext() instanceof Activity) {
            hashCode = String.valueOf(((Activity) context.getContext()).hashCode());
        }
        return new StringBuilder().append(hashCode).append("&").append(key);
    }

    public HaloPopupWindow haloPopupWindow(String key, HaloBaseSDK context) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        HaloPopupWindow popupWindow = null;
        StringBuilder activityHashWithKey = getContextHashCodeWithKey(key, context);
        if (popupWindowConcurrentHashMap.containsKey(activityHashWithKey.toString())) {
            popupWindow = popupWindowConcurrentHashMap.get(activityHashWithKey.toString());
        }
        if (popupWindow == null) {
            // On a miss the SDK context builds the window, and it is cached under the composite
            // key for later calls.
            popupWindow = context.createPopupWindow(key);
            popupWindowConcurrentHashMap.put(activityHashWithKey.toString(), popupWindow);
        }
        return popupWindow;
    }

    /**
     * 当页面销毁时，移除所有当前页面可能存在的popwindow
     *
     * @param activity 被销毁的页面
     */
    public void onDestroy(Activity activity) {
        if (activity == null) {
            return;
        }
        String activityHashCode = String.valueOf(activity.hashCode());
        if (TextUtils.isEmpty(activityHashCode)) {
            return;
        }
        if (popupWindowConcurrentHashMap == null || popupWindowConcurrentHashMap.isEmpty()) {
            return;
        }
        List<String> isRemoveList = new ArrayList<>();
        if (popupWindowConcurrentHashMap.keySet() != null && !popupWindowConcurrentHashMap.keySet().isEmpty()) {
            for (String key : popupWindowConcurrentHashMap.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Keys without "&" were not built by getContextHashCodeWithKey and are left alone.
                if (!key.contains("&")) {
                    continue;
                }
                // Only the part before the first "&" is compared. For example, "12345&a&b" splits
                // into ["12345","a","b"] and is removed for the activity whose hash is 12345.
                String[] split = key.split("&");
                if (CommonUtil.isNotEmpty(split) && !TextUtils.isEmpty(split[0])) {
                    if (split[0].equalsIgnoreCase(activityHashCode)) {
                        isRemoveList.add(key);
                    }
                }
            }
            // Keys are collected first and removed afterwards, so removals do not run inside the
            // key loop. Removed windows are dropped from the map but not dismissed here.
            if (CommonUtil.isNotEmpty(isRemoveList)) {
                for (String tempKey : isRemoveList) {
                    popupWindowConcurrentHashMap.remove(tempKey);
                }
            }
        }
    }
}
