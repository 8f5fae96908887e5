package com.taobao.message.chat.page.chat.chatparser;

import android.text.TextUtils;

import com.taobao.message.kit.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last business type and target the server gave for a conversation code, kept on the device so
 * that a chat still opens when the lookup fails.
 */
public final class LoadBizTypeStore {

    static final String FILE = "chat_biz_type_store";

    private LoadBizTypeStore() {
    }

    public static void put(String ccode, int bizType, String targetId) {
        if (TextUtils.isEmpty(ccode)) {
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("bizType", String.valueOf(bizType));
            info.put("targetId", targetId);
            SharedPreferencesUtil.addStringSharedPreference(FILE, ccode, info.toString());
        } catch (JSONException ignored) {
            // a value that cannot be written is not kept
        }
    }

    /**
     * The stored answer in the server's shape ({ccode: {"bizType": ..., "targetId": ...}}); null when
     * nothing is stored for the code.
     */
    public static JSONObject get(String ccode) {
        if (TextUtils.isEmpty(ccode)) {
            return null;
        }
        String stored = SharedPreferencesUtil.getStringSharedPreference(FILE, ccode);
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            JSONObject out = new JSONObject();
            out.put(ccode, new JSONObject(stored));
            return out;
        } catch (JSONException e) {
            return null;
        }
    }
}
