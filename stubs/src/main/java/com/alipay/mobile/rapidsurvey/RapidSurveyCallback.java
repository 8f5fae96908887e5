/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey;

/** Hears the outcome of a survey invitation. */
public interface RapidSurveyCallback {
    void onResult(RapidSurveyResult result);
}
