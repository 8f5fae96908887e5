/*
 * Tracking parameter map seeded with the plugin's global track parameters.
 */
package com.alibaba.android.halo.base.plugin.util;

import com.alibaba.android.halo.base.plugin.HaloEnginePlugin;

import java.util.HashMap;
import java.util.Map;

public class TrackParams extends HashMap<String, String> {

    public TrackParams() {
        this.putAll(HaloEnginePlugin.INSTANCE.getGlobalTrackParams());
    }


    public TrackParams(Map<String, String> params) {
        this.putAll(params);
        // Globals are added after the caller's map, so on a shared key the global value wins.
        this.putAll(HaloEnginePlugin.INSTANCE.getGlobalTrackParams());
    }
}
