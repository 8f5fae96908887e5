/*
 * Writes the settings page's scope tree back to the per-app preference record that StatusGetter
 * reads, then reports through Callback. updateSubscribe gets the preferences from
 * StatusGetter.prefsOf, serializes the whole list with toJson using the field names fromJson
 * reads, commits, and only after a successful commit walks the tree with clearChanged. The record
 * is replaced as a whole, so a scope left out of statusList is gone from storage afterwards.
 */
package com.alibaba.triver.permission.settings;

import android.content.SharedPreferences;

import com.alibaba.ariver.app.api.App;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Keeps the grants the user changed on the settings page: the app's scope list is stored again
 * with each scope's current grant (the record StatusGetter reads), and the changed flags are
 * cleared.
 */
public class StatusUpdaterNew {

    /** Hears whether the grants were kept; the message says why not. */
    public interface Callback {
        /**
         * errorMsg is null when isSuccess is true.
         */
        void onResult(boolean isSuccess, String errorMsg);
    }

    /**
     * Runs on the caller's thread and blocks on the disk write; callback may be null.
     */
    public void updateSubscribe(App app, List<AuthStatusEntity> statusList, Callback callback) {
        SharedPreferences prefs = StatusGetter.prefsOf(app);
        if (prefs == null) {
            if (callback != null) {
                callback.onResult(false, "no app to keep the authorization settings for");
            }
            return;
        }
        // A null list serializes to "[]" and so overwrites the record with an empty list.
        JSONArray items = toJson(statusList);
        // commit rather than apply, so the outcome is known before the callback runs.
        boolean kept = prefs.edit().putString(app.getAppId(), items.toJSONString()).commit();
        // On a failed write the changed flags stay set, so the page can still tell which grants
        // are unsaved.
        if (kept) {
            clearChanged(statusList);
        }
        if (callback != null) {
            callback.onResult(kept, kept ? null : "the authorization settings could not be kept");
        }
    }

    private static JSONArray toJson(List<AuthStatusEntity> list) {
        JSONArray items = new JSONArray();
        if (list == null) {
            return items;
        }
        for (AuthStatusEntity entity : list) {
            JSONObject item = new JSONObject();
            item.put("scope", entity.getScope());
            item.put("name", entity.getName());
            item.put("title", entity.getTitle());
            // Stored by constant name, matching the exact-name lookup in StatusGetter.fromJson.
            item.put("type", entity.getType() == null ? null : entity.getType().name());
            item.put("authed", entity.isAuthed());
            // "sub" is written only when the entity has a sub list, so a null list reads back as
            // null and an empty one as empty.
            if (entity.getSubAuthStatusList() != null) {
                item.put("sub", toJson(entity.getSubAuthStatusList()));
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Recurses so flags of nested sub scopes are cleared as well.
     */
    private static void clearChanged(List<AuthStatusEntity> list) {
        if (list == null) {
            return;
        }
        for (AuthStatusEntity entity : list) {
            entity.setChanged(false);
            clearChanged(entity.getSubAuthStatusList());
        }
    }
}
