/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.util;

/** The host app's own log for the survey SDK. */
public interface CustomLogUtil {
}
