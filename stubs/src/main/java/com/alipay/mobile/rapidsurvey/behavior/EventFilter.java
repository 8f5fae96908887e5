/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey.behavior;

import java.util.LinkedHashSet;
import java.util.Set;

/** The actions a behaviour task wants to hear. */
public class EventFilter {
    private final Set<String> events = new LinkedHashSet<>();

    public void addEvent(String action) {
        events.add(action);
    }

    public void addEvents(java.util.Collection<String> actions) {
        if (actions != null) {
            events.addAll(actions);
        }
    }

    public boolean accept(String action) {
        return events.contains(action);
    }
}
