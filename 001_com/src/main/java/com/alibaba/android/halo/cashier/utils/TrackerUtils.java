/*
 * Builds the event name and args of a click from a component's data and sends them through the
 * engine's track adapter. The two-argument form sends no extra params.
 */
package com.alibaba.android.halo.cashier.utils;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Click tracking of the cashier page: a component's "track" fields (arg1, or else its type) go out
 * as a click of page "cp_rear_cashier" with the extra params.
 */
public final class TrackerUtils {
    private static final String PAGE = "cp_rear_cashier";

    private TrackerUtils() {
    }

    public static void sendTracker(HaloEngine engine, IDMComponent component) {
        sendTracker(engine, component, null);
    }

    public static void sendTracker(HaloEngine engine, IDMComponent component, Map<String, String> extParams) {
        // Without an engine there is no track adapter to reach, so nothing is sent.
        if (engine == null) {
            return;
        }
        // A null component is tracked as "submit". Otherwise the default name is the component's
        // type, which a track arg1 replaces.
        String arg1 = component == null ? "submit" : component.getType();
        Map<String, String> args = new HashMap<>();
        JSONObject data = component == null ? null : component.getData();
        JSONObject track = data == null ? null : data.getJSONObject("track");
        if (track != null) {
            if (track.getString("arg1") != null) {
                arg1 = track.getString("arg1");
            }
            // Every other track entry becomes a string arg, and a null value becomes "null". For
            // example, {arg1:"pay", spm:"a.b"} gives the name "pay" and the args {spm:"a.b"}.
            for (Map.Entry<String, Object> e : track.entrySet()) {
                if (!"arg1".equals(e.getKey())) {
                    args.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        // Extra params are added last, so they overwrite track entries that have the same key.
        if (extParams != null) {
            args.putAll(extParams);
        }
        engine.getGlobalConfig().getTrackAdapter().send(PAGE, 2101, arg1, "", "", args);
    }
}
