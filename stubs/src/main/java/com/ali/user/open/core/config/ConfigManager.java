/* Stand-in for the Ali member open SDK (com.ali.user.open.*): no account binding or authorization is available. See README. */
package com.ali.user.open.core.config;

/** Which of the app's keys the SDK uses. */
public class ConfigManager {

    private static volatile int onlineIndex;
    private static volatile int preIndex;

    public static void setAppKeyIndex(int online, int pre) {
        onlineIndex = online;
        preIndex = pre;
    }
}
