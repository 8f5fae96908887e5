package com.quanoto.android.megability_orange_kit.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quanoto.android.megability_orange_kit.core.model.CheckRemoteResponse;
import com.quanoto.android.megability_orange_kit.core.model.RemoteKVResponse;
import com.quanoto.android.net_core.net.ICallback;
import com.quanoto.android.net_core.net.InTimeRequest;
import com.quanoto.android.net_core.net.InTimeRequestException;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One namespace's remote switches: the values last fetched from the config server, kept on the
 * device (so they hold from the app's start on) and read by key. The namespace's content is a JSON
 * object of key and value; its version is kept under the key "version".
 */
public class RemoteKeyAndValueManager {

    static final String KEY_VERSION = "version";
    private static final String PREFS_PREFIX = "remote_kv_";

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private String appCode;
    private String namespace;
    private SharedPreferences prefs;

    /** Takes the app and namespace and loads the values saved on the device. */
    public void init(String appCode, String namespace) {
        this.appCode = appCode;
        this.namespace = namespace;
        values.clear();
        Context context = IntimeRuntime.getApplication();
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_PREFIX + namespace, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() != null) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    /**
     * Fetches the namespace's config and, when the server gives it, replaces the saved values; the
     * callback (may be null) hears whether that worked and the content or the error.
     */
    public void requestRemoteKVAndSave(final OrangeCallback callback) {
        RemoteService.getInstance().loadRemoteConfig(appCode, namespace, new ICallback<RemoteKVResponse>() {
            @Override
            public void onResponse(InTimeRequest request, RemoteKVResponse response) {
                boolean saved = response != null && response.isSuccess() && response.data != null
                        && save(response.data.content, response.data.version);
                if (callback != null) {
                    callback.onResponseCallback(saved, saved ? response.data.content : null);
                }
            }

            @Override
            public void onFailure(InTimeRequest request, InTimeRequestException error) {
                if (callback != null) {
                    callback.onResponseCallback(false, error == null ? null : error.getMessage());
                }
            }
        });
    }

    /** Asks the server whether the namespace changed since the saved version. */
    public void checkRemoteOrangeConfigUpdate(final CheckOrangeCallback callback) {
        RemoteService.getInstance().checkRemoteConfig(appCode, namespace, new ICallback<CheckRemoteResponse>() {
            @Override
            public void onResponse(InTimeRequest request, CheckRemoteResponse response) {
                if (callback != null) {
                    callback.onResponseCallback(response != null && response.isSuccess() && response.data);
                }
            }

            @Override
            public void onFailure(InTimeRequest request, InTimeRequestException error) {
                if (callback != null) {
                    callback.onResponseCallback(false);
                }
            }
        });
    }

    /** The saved value of the key, or null. */
    public String getValue(String key) {
        return key == null ? null : values.get(key);
    }

    /**
     * Replaces the saved values by those of a config given as a JSON object of key and value (a
     * "version" key in it is kept as the version); a text that is no JSON object changes nothing.
     */
    public void saveRemoteKVToLocal(String jsonString) {
        Map<String, String> fresh = parse(jsonString);
        if (fresh != null) {
            replace(fresh);
        }
    }

    /** The saved values as one JSON object of key and value ("{}" when none are saved). */
    public String getConfigString() {
        return new JSONObject(new HashMap<String, Object>(values)).toString();
    }

    /** Replaces the values by the content's, under its version; false when the content is no JSON object. */
    boolean save(String content, long version) {
        Map<String, String> fresh = parse(content);
        if (fresh == null) {
            return false;
        }
        fresh.put(KEY_VERSION, String.valueOf(version));
        replace(fresh);
        return true;
    }

    private static Map<String, String> parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(content);
        } catch (Exception e) {
            return null;
        }
        Map<String, String> fresh = new ConcurrentHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value != null && value != JSONObject.NULL) {
                fresh.put(key, String.valueOf(value));
            }
        }
        return fresh;
    }

    private void replace(Map<String, String> fresh) {
        values.putAll(fresh);
        values.keySet().retainAll(fresh.keySet());
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit().clear();
            for (Map.Entry<String, String> entry : fresh.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
    }
}
