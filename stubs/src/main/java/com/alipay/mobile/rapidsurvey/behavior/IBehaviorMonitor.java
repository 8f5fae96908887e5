/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey.behavior;

/** A source of user actions that feeds the behaviour engine while started. */
public interface IBehaviorMonitor {
    void start();

    void stop();
}
