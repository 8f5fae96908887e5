/*
 * Lets a Weex page add a calendar event. saveCalendar parses the page's JSON string and reads five
 * fields through getJsonString, which falls back to an empty string. It passes them to
 * CalendarProviderUtil only when the instance's context is an Activity. Failures are logged rather
 * than returned, so the JS caller gets no result either way.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.app.Activity;
import android.content.Context;

import com.taobao.quatavio.util.CalendarProviderUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

public class WXScheduleModule extends WXModule {

    private static final String TAG = "IMModule";

    /**
     * 获取字符串
     * @param param
     * @param keyId
     * @return
     */
    private String getJsonString(JSONObject param, String keyId) {
        // Returns "" when the key is absent, holds JSON null, or getString throws, so callers
        // never receive null.
        String result = "";
        if (!param.isNull(keyId)) {
            try {
                result = param.getString(keyId);
                return result;
            } catch (JSONException e) {
                return result;
            }
        } else
            return result;
    }


    @JSMethod
    public void saveCalendar(String param) {
        try {
            Context context = mWXSDKInstance.getContext();
            // A non-Activity context skips the call silently, with nothing logged.
            if (context instanceof Activity) {
                // Malformed JSON throws a JSONException here, and the catch below handles it.
                JSONObject jsonObject = new JSONObject(param);
                String title = getJsonString(jsonObject, "title");
                String notes = getJsonString(jsonObject, "notes");
                String startDate = getJsonString(jsonObject, "startDate");
                String endDate = getJsonString(jsonObject, "endDate");
                String remindDate = getJsonString(jsonObject, "remindDate");

                // Date fields pass through as raw strings, so their format must be whatever
                // addCalendarEvent expects.
                CalendarProviderUtil.addCalendarEvent((Activity)context, title, notes, startDate, endDate, remindDate);
            }
        } catch (Exception e) {
            // This also catches a NullPointerException from a missing mWXSDKInstance.
            MJLogUtil.logE(TAG, "registerListenConversation error: " + e.getMessage());
        }
    }
}
