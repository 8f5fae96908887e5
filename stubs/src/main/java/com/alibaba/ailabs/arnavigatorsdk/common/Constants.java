/* Stand-in for the AR navigator SDK (com.alibaba.ailabs.arnavigatorsdk.*, its parts the tree does not hold): no AR server, see README. */
package com.alibaba.ailabs.arnavigatorsdk.common;

import com.alibaba.ailabs.arnavigatorsdk.bean.ServerConfigBean;

/** The SDK's enums and server addresses. */
public final class Constants {
    /** Features an app asks the server for at init. */
    public enum Features {
        AR_CORE, BEACON, GPS
    }

    /** What a point of the path is. */
    public enum PointType {
        START_POINT, WAY_POINT, LEFT_POINT, RIGHT_POINT, END_POINT
    }

    /** Log levels, compared by ordinal in logInfo. */
    public enum LogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    /**
     * The server's addresses. There is no built-in server: the base address comes from the app's
     * config ({@link ServerConfigBean#getServerUrl()}) or from the system property
     * {@code arnav.server}; without either every request fails as a network error. Each request's
     * path is named after its field here (token, poi, nav, reloc).
     */
    public static final class HttpConstants {
        public static String BASE_URL = "";
        public static String TOKEN_URL = "";
        public static String POI_URL = "";
        public static String NAV_URL = "";
        public static String RELOC_URL = "";
        public static String APP_ID = "";
        public static String APP_KEY = "";

        /** Takes the app id, key and server address of the app's config. */
        public static void configHttpConstants(ServerConfigBean config) {
            APP_ID = config.getAppId() == null ? "" : config.getAppId();
            APP_KEY = config.getAppKey() == null ? "" : config.getAppKey();
            String base = config.getServerUrl();
            if (base == null || base.isEmpty()) {
                base = System.getProperty("arnav.server", "");
            }
            while (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            BASE_URL = base;
            TOKEN_URL = base.isEmpty() ? "" : base + "/token";
            POI_URL = base.isEmpty() ? "" : base + "/poi";
            NAV_URL = base.isEmpty() ? "" : base + "/nav";
            RELOC_URL = base.isEmpty() ? "" : base + "/reloc";
        }
    }
}
