/*
 * Feeds page-level user tracking from the Themis container into QtTrackAgent. pageAppear and
 * pageDisappear mark a page's start and end. updatePageUrl attaches the URL, plus any parameters
 * stored for that page in MegaKVStorage, as page properties, and onDestroy deletes that stored
 * entry. All four derive the page key from the activity through
 * ContainerUtils.getCurrentContainerPageName. getUtdid is the only method that returns a value,
 * read from MegaApp. The remaining callbacks only write a debug log.
 */
package com.taobao.themis.inside.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.abilitynative.MegaApp;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.megability_qt.ContainerUtils;
import com.quick.qt.analytics.QtTrackAgent;
import com.taobao.themis.kernel.adapter.IUserTrackerAdapter;

import java.util.HashMap;
import java.util.Map;

public class TMSUserTrackerImpl implements IUserTrackerAdapter {
    
    private static final String TAG = "TMSUserTracker";
    
    @Override
    public void customAdvance(String pageName, String arg1, String arg2, String eventId, String currentUrl, Map<String, String> utArgs) {
        // Only logs the call. The event is not passed on to QtTrackAgent.
        Log.d(TAG, "customAdvance(6 params) called ->\n" +
            "  eventId: " + pageName + "\n" +
            "  pageName: " + arg1 + "\n" +
            "  arg1: " + arg2 + "\n" +
            "  arg2: " + eventId + "\n" +
            "  arg3: " + currentUrl + "\n" +
            "  args: " + (utArgs != null ? utArgs.toString() : "null"));
    }
    
    @Override
    public void customAdvance(String pageName, String arg1, String arg2, String eventId, String arg3, Map<String, String> utArgs, Map<String, ?> compatArgs) {
        // Like the six-argument form, it only logs, and it also prints compatArgs.
        Log.d(TAG, "customAdvance(7 params) called ->\n" +
            "  eventId: " + pageName + "\n" +
            "  pageName: " + arg1 + "\n" +
            "  arg1: " + arg2 + "\n" +
            "  arg2: " + eventId + "\n" +
            "  arg3: " + arg3 + "\n" +
            "  args: " + (utArgs != null ? utArgs.toString() : "null") + "\n" +
            "  ext: " + (compatArgs != null ? compatArgs.toString() : "null"));
    }
    
    @Override
    public void pvWithRouterIndex(Activity activity) {
        Log.d(TAG, "pvWithRouterIndex called -> activity: " + 
            (activity != null ? activity.getClass().getSimpleName() : "null"));
    }
    
    @Override
    public void skipPage(Activity activity) {
        Log.d(TAG, "skipPage called -> activity: " + 
            (activity != null ? activity.getClass().getSimpleName() : "null"));
    }
    
    @Override
    public void pageAppear(Activity activity) {
        Log.d(TAG, "pageAppear called -> activity: " + 
            (activity != null ? activity.getClass().getSimpleName() : "null"));
        
        // 调用 QtTrackAgent 的页面统计功能
        QtTrackAgent.onPageStart(ContainerUtils.getCurrentContainerPageName(activity));
    }
    
    @Override
    public void pageAppearWithRouter(Activity activity, int routerIndex) {
        Log.d(TAG, "pageAppearWithRouter called -> activity: " + 
            (activity != null ? activity.getClass().getSimpleName() : "null") + 
            ", routerIndex: " + routerIndex);
    }
    
    @Override
    public void pageDisappear(Activity activity) {
        Log.d(TAG, "pageDisappear called -> activity: " + 
            (activity != null ? activity.getClass().getSimpleName() : "null"));
        // 调用 QtTrackAgent 的页面统计功能
        QtTrackAgent.onPageEnd(ContainerUtils.getCurrentContainerPageName(activity));
    }
    
    @Override
    public void updatePageProperties(Activity activity, Map<String, String> properties) {
        Log.d(TAG, "updatePageProperties called -> activity: " + 
            (activity != null ? activity.getClass().getSimpleName() : "null") + 
            ", pageProperties: " + (properties != null ? properties.toString() : "null"));
    }
    
    @Override
    public void updateNextPageProperties(Map<String, String> properties) {
        Log.d(TAG, "updateNextPageProperties called -> pageProperties: " + 
            (properties != null ? properties.toString() : "null"));
    }
    
    @Override
    public void updatePageUtParam(Activity activity, JSONObject properties) {
        Log.d(TAG, "updatePageUtParam called -> activity: " + 
            (activity != null ? activity.getClass().getSimpleName() : "null") + 
            ", utParam: " + (properties != null ? properties.toString() : "null"));
    }
    
    @Override
    public void updateNextPageUtParam(JSONObject properties) {
        Log.d(TAG, "updateNextPageUtParam called -> utParam: " + 
            (properties != null ? properties.toString() : "null"));
    }
    
    @Override
    public void updatePageUrl(Activity activity, String url) {
        Log.d(TAG, "updatePageUrl called -> activity: " + 
            (activity != null ? activity.getClass().getSimpleName() : "null") + 
            ", url: " + url);
        // With no container page name there is no storage key, so nothing is read and no property
        // is set.
        String pageName = ContainerUtils.getCurrentContainerPageName(activity);
        if (!TextUtils.isEmpty(pageName)) {
            // 从 MegaKVStorage 读取 weexParams
            Map<String, Object> properties = new HashMap<>();
            properties.put("url", url);
            // Stored parameters are read as a JSON string, kept under the page name in the
            // "QtTrackKV" group until onDestroy removes it.
            String weexParams = (String) MegaKVStorage.createInstance().getItem("QtTrackKV", pageName).getData();
            if (!TextUtils.isEmpty(weexParams)) {
                try {
                    Map<String, Object> weexParamsMap = JSON.parseObject(weexParams, HashMap.class);
                    if (weexParamsMap != null) {
                        // Stored parameters are merged after the url, so a stored "url" key
                        // replaces the given one. For example, url "a" with stored
                        // {"url":"b","x":1} sends url "b" and x 1.
                        properties.putAll(weexParamsMap);
                    }
                } catch (Exception e) {
                    // A malformed JSON string is only logged, and the url-only properties are
                    // still sent below.
                    Log.e(TAG, "Failed to parse weexParams for pageName: " + pageName, e);
                }
            }
            // The property map always holds at least the url entry at this point.
            QtTrackAgent.setPageProperty(activity, pageName, properties);
        }
    }
    
    @Override
    public void updatePageName(Activity activity, String pageName) {
        Log.d(TAG, "updatePageName called -> activity: " + 
            (activity != null ? activity.getClass().getSimpleName() : "null") + 
            ", name: " + pageName);
    }
    
    @Override
    public String getUtdid(Activity activity) {
        // 从 Megability 获取 UTDID
        String utdid = (String) MegaApp.createInstance().getUTDID().getData();
        Log.d(TAG, "getUtdid called -> activity: " + 
            (activity != null ? activity.getClass().getSimpleName() : "null") + 
            ", returning: \"" + utdid + "\"");
        return utdid;
    }

    @Override
    public void onDestroy(Activity activity) {
        // Clears the page's stored tracking parameters so that a later page with the same name
        // does not pick them up in updatePageUrl.
        String pageName = ContainerUtils.getCurrentContainerPageName(activity);
        if(!TextUtils.isEmpty(pageName)) {
            MegaKVStorage.createInstance().removeItem("QtTrackKV", pageName);
        }
    }
}
