/* Stand-in for the UT user-tracking SDK (com.ut.*): hits are kept in memory (UTAnalytics.sentHits) and printed to logcat. */
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

/** A hit with every field given: page, event id, three arguments and properties. */
public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {
    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> properties) {
        setProperties(properties);
        hit.put("PAGE", page);
        hit.put("EVENTID", String.valueOf(eventId));
        hit.put("ARG1", arg1);
        hit.put("ARG2", arg2);
        hit.put("ARG3", arg3);
    }
}
