/* Stand-in for the Umeng push SDK (com.umeng.message.*): registers nothing and receives nothing; a test hands a message to PushAgent.deliver or PushAgent.click, which reach the app's handlers as the SDK would. */
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A push message. */
public class UMessage {
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    public String msg_id;
    /** "notification" or "custom". */
    public String display_type = DISPLAY_TYPE_NOTIFICATION;
    public String title;
    public String text;
    public String ticker;
    public String url;
    public String activity;
    public String custom;
    /** What a click does: "go_app", "go_url", "go_activity" or "go_custom". */
    public String after_open = "go_app";
    public Map<String, String> extra = new HashMap<String, String>();

    public UMessage() {
    }

    /** Reads a message from a JSON object whose keys are the field names ("extra" is an object). */
    public UMessage(JSONObject json) {
        msg_id = json.optString("msg_id", null);
        display_type = json.optString("display_type", display_type);
        title = json.optString("title", null);
        text = json.optString("text", null);
        ticker = json.optString("ticker", null);
        url = json.optString("url", null);
        activity = json.optString("activity", null);
        custom = json.optString("custom", null);
        after_open = json.optString("after_open", after_open);
        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            for (Iterator<String> it = ex.keys(); it.hasNext(); ) {
                String key = it.next();
                extra.put(key, ex.optString(key));
            }
        }
    }

    public String getCustom() {
        return custom;
    }

    public String getAction() {
        return after_open;
    }

    public String getDeeplink() {
        return url;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
