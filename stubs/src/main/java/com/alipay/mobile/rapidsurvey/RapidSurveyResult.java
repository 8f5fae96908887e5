/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey;

/** The outcome of a survey invitation: its question and a result code. */
public class RapidSurveyResult {
    public String questionId;
    public int code;

    public RapidSurveyResult(String questionId) {
        this.questionId = questionId;
    }
}
