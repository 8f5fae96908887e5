/* Stand-in for the verify-identity SDK (com.alipay.mobile.verifyidentity.*). See README. */
package com.alipay.mobile.verifyidentity.utils.config;

/** Remote switches of the verify-identity SDK; with no remote config each answers its default. */
public class ConfigUtils {

    private static final ConfigUtils INSTANCE = new ConfigUtils();

    public static ConfigUtils getInstance() {
        return INSTANCE;
    }

    /** Whether the sentry is switched off remotely: no, by default. */
    public boolean closeSentry() {
        return false;
    }
}
