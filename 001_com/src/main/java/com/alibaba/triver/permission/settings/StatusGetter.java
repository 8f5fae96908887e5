/*
 * Loads a mini app's authorization scopes from a per-app JSON record in private preferences and
 * turns them into AuthStatusEntity trees. getAuthStatus gets the preferences through prefsOf,
 * parses the value stored under the app id as a JSON array, and hands each element to fromJson,
 * which recurses into "sub". StatusUpdaterNew writes the same record back through prefsOf, so the
 * file name, the key (app id) and the field names must stay in step on both sides.
 */
package com.alibaba.triver.permission.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.app.api.App;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the authorization scopes of a mini app kept on the device: one JSON list per app id in
 * the preferences file {@link #PREFS}, each item {scope, name, title, type, authed, sub: [...]}.
 */
public class StatusGetter {
    /**
     * Also used by StatusUpdaterNew through prefsOf; renaming it leaves every record already
     * stored unread.
     */
    static final String PREFS = "triver_authorize_settings";

    /** The app's scopes in stored order; empty when the app, its context or its record is missing. */
    public static List<AuthStatusEntity> getAuthStatus(App app) {
        List<AuthStatusEntity> result = new ArrayList<>();
        SharedPreferences prefs = prefsOf(app);
        if (prefs == null) {
            return result;
        }
        JSONArray items;
        try {
            // A missing record defaults to "[]", so an app with nothing stored yields an empty
            // list; text that fails to parse is caught below and also yields the empty list, never
            // a partial one.
            items = JSON.parseArray(prefs.getString(app.getAppId(), "[]"));
        } catch (Exception e) {
            return result;
        }
        // A null parse result is treated like an empty array.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Items that come back null (no scope) are dropped, so the result can be shorter
                // than the stored array.
                AuthStatusEntity entity = fromJson(items.getJSONObject(i));
                if (entity != null) {
                    result.add(entity);
                }
            }
        }
        return result;
    }

    /**
     * Null when the app, its id, its app context or that context's Context is missing; both
     * readers and writers treat null as "no record to use".
     */
    static SharedPreferences prefsOf(App app) {
        if (app == null || app.getAppId() == null || app.getAppContext() == null) {
            return null;
        }
        Context context = app.getAppContext().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static AuthStatusEntity fromJson(JSONObject item) {
        // Scope is the only required field; name and title may be null.
        if (item == null || item.getString("scope") == null) {
            return null;
        }
        AuthStatusEntity.AuthType type = null;
        String typeName = item.getString("type");
        // Exact, case-sensitive match on the constant name: "Device" gives Device, while "device"
        // or a missing type leaves type null without failing.
        for (AuthStatusEntity.AuthType t : AuthStatusEntity.AuthType.values()) {
            if (t.name().equals(typeName)) {
                type = t;
            }
        }
        // getBooleanValue gives false for a missing "authed", so an absent flag reads as not
        // granted.
        AuthStatusEntity entity = new AuthStatusEntity(item.getString("scope"), item.getString("name"),
                item.getString("title"), type, item.getBooleanValue("authed"));
        // A "sub" key yields a list, possibly empty; without one the sub list stays null, and
        // StatusUpdaterNew keeps that distinction when writing.
        JSONArray sub = item.getJSONArray("sub");
        if (sub != null) {
            List<AuthStatusEntity> subList = new ArrayList<>();
            for (int i = 0; i < sub.size(); i++) {
                AuthStatusEntity child = fromJson(sub.getJSONObject(i));
                if (child != null) {
                    subList.add(child);
                }
            }
            entity.setSubAuthStatusList(subList);
        }
        return entity;
    }
}
