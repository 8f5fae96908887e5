/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey.behavior;

/** A task run on the user actions its filter accepts; true when it handled the event. */
public interface BehaviorTask {
    EventFilter getEventFilter();

    boolean onEvent(BehaviorEvent event);
}
