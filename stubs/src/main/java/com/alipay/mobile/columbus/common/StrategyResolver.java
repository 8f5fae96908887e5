/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.common;

/**
 * The local user-tag strategy: 1 shows the survey at once, -1 asks the server, 0 shows nothing.
 * No tags are kept on the device here, so every survey asks the server.
 */
public class StrategyResolver {
    public static int judgeShowQuestionnaire(String questionId) {
        return -1;
    }
}
