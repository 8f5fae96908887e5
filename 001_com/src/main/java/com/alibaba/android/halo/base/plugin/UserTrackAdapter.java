package com.alibaba.android.halo.base.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's tracking adapter: every track event goes to the UT tracker, by its event id (2101
 * click, 2201 exposure, others custom).
 */
public class UserTrackAdapter extends DefaultTrackerAdapter {

    public void send(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        HashMap<String, String> properties = new HashMap<>();
        if (args != null) {
            properties.putAll(args);
        }
        customTrack(eventId, page, arg1, arg2, arg3, properties);
    }
}
