/* Stand-in for the UT user-tracking SDK (com.ut.*): hits are kept in memory (UTAnalytics.sentHits) and printed to logcat. */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/** Builders of the hit maps that {@link UTTracker#send(Map)} takes. */
public class UTHitBuilders {

    /** A hit under construction: keys PAGE, EVENTID, ARG1..ARG3 plus free properties. */
    public static class UTHitBuilder {
        protected final Map<String, String> hit = new HashMap<String, String>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                hit.put(key, value);
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                for (Map.Entry<String, String> e : properties.entrySet()) {
                    setProperty(e.getKey(), e.getValue());
                }
            }
            return this;
        }

        public UTHitBuilder setEventPage(String page) {
            hit.put("PAGE", page);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    /** A click on a control (event 2101). */
    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String pageName, String controlName) {
            hit.put("PAGE", pageName);
            hit.put("EVENTID", "2101");
            hit.put("ARG1", controlName);
        }

        /** A control on the page that appeared last. */
        public UTControlHitBuilder(String controlName) {
            this(UTPageHitHelper.getInstance().getCurrentPageName(), controlName);
        }
    }

    /** A custom event (event 19999) named by the caller. */
    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            hit.put("EVENTID", "19999");
            hit.put("ARG1", eventLabel);
        }
    }
}
