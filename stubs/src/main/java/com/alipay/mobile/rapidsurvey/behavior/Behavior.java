/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey.behavior;

import android.text.TextUtils;

import org.json.JSONObject;

/** One user action a survey waits for (or must not see): its action and value. */
public class Behavior {
    public BehaviorType behaviorType;
    public String action;
    public String value;

    /** Reads {"type": "click", "action": "...", "value": "..."}; null when it names no action. */
    public static Behavior fromJson(JSONObject json) {
        if (json == null || TextUtils.isEmpty(json.optString("action"))) {
            return null;
        }
        Behavior behavior = new Behavior();
        behavior.action = json.optString("action");
        behavior.value = json.optString("value");
        String type = json.optString("type");
        for (BehaviorType t : BehaviorType.values()) {
            if (t.name().equals(type)) {
                behavior.behaviorType = t;
            }
        }
        return behavior;
    }

    /**
     * True when the event is this action and carries this value; for the H5 container's events
     * (com.alipay.mobile.nebula.*) the value is a url prefix.
     */
    public boolean match(BehaviorEvent event) {
        if (event == null || action == null || !action.equals(event.action)) {
            return false;
        }
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        if (event.value == null) {
            return false;
        }
        return action.startsWith("com.alipay.mobile.nebula.") ? event.value.startsWith(value) : value.equals(event.value);
    }

    @Override
    public String toString() {
        return "Behavior{" + behaviorType + ", " + action + ", " + value + "}";
    }
}
