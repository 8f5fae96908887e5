/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey.behavior;

/** What kind of user action a behaviour is. */
public enum BehaviorType {
    click, page, event
}
