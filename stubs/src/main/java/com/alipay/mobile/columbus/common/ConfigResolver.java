/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.common;

/** The SDK's remote switches: none are served, so every key answers null (no survey configured). */
public class ConfigResolver {
    public static String getConfig(String key) {
        return null;
    }
}
