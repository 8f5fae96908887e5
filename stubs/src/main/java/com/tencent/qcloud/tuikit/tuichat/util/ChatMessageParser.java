/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Reads the business id of custom messages ("businessID" of their JSON). */
public final class ChatMessageParser {
    /** The business id in the message's cloud custom data, or "". */
    public static String getCloudCustomDataBusinessId(V2TIMMessage message) {
        return message == null ? "" : businessId(message.getCloudCustomData());
    }

    /** The business id in the message's custom element, or "". */
    public static String getCustomBusinessId(V2TIMMessage message) {
        if (message == null || message.getCustomElem() == null || message.getCustomElem().getData() == null) {
            return "";
        }
        return businessId(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8));
    }

    private static String businessId(String json) {
        if (json == null || json.isEmpty()) {
            return "";
        }
        try {
            return new JSONObject(json).optString("businessID", "");
        } catch (JSONException e) {
            return "";
        }
    }
}
