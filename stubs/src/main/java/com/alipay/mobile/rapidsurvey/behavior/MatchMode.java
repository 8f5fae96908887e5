/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey.behavior;

/** accurate: the expected actions must follow one another; fuzzy: other actions may come between. */
public enum MatchMode {
    accurate, fuzzy
}
