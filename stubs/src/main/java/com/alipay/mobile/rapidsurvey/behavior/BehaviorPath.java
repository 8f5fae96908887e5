/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey.behavior;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The path of user actions a behaviour survey waits for: the expected actions in order, the
 * unexpected ones (by value) that end the wait, and how strictly they must follow one another.
 */
public class BehaviorPath {
    public String questionId;
    public MatchMode matchMode = MatchMode.fuzzy;
    /** Every action named by the expected and unexpected behaviours. */
    public Set<String> expectedEvents;
    public ArrayList<Behavior> expectedBehaviors;
    public HashMap<String, Behavior> unexpectedBehaviors;

    /**
     * Reads {"matchMode": "accurate"|"fuzzy", "expected": [behaviour...], "unexpected":
     * [behaviour...]} (see Behavior.fromJson); null for null.
     */
    public static BehaviorPath fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        BehaviorPath path = new BehaviorPath();
        if ("accurate".equals(json.optString("matchMode"))) {
            path.matchMode = MatchMode.accurate;
        }
        path.expectedEvents = new HashSet<>();
        JSONArray expected = json.optJSONArray("expected");
        if (expected != null) {
            path.expectedBehaviors = new ArrayList<>();
            for (int i = 0; i < expected.length(); i++) {
                Behavior b = Behavior.fromJson(expected.optJSONObject(i));
                if (b != null) {
                    path.expectedBehaviors.add(b);
                    path.expectedEvents.add(b.action);
                }
            }
        }
        JSONArray unexpected = json.optJSONArray("unexpected");
        if (unexpected != null) {
            path.unexpectedBehaviors = new HashMap<>();
            for (int i = 0; i < unexpected.length(); i++) {
                Behavior b = Behavior.fromJson(unexpected.optJSONObject(i));
                if (b != null) {
                    path.unexpectedBehaviors.put(b.value, b);
                    path.expectedEvents.add(b.action);
                }
            }
        }
        return path;
    }
}
