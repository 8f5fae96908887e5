/*
 * Holds the endpoint URLs, all under one host, and the parameter names and values that
 * UserTrackReporterImpl puts into its POST bodies. These cover starting a session, reporting
 * batches and linking a debug key to a session.
 */
package com.taobao.android.xsearchplugin.unidata.utverify;

class UtVerifyApiConstants {
    private static final String SKYLINE_HOST = "https://verify-host.example/appclient";

    public static final String BEGIN_VERIFY = SKYLINE_HOST + "/utverify/api/beginUtVerify";
    public static final String REPORT_DATA = SKYLINE_HOST + "/utverify/api/reportData";
    public static final String RECORD_SESSION_ID_FOR_DEBUG_KEY = SKYLINE_HOST + "/utverify/api/recordSessionIdForDebugKey";

    /**
     * These names are the field names the server receives, so renaming one changes every request
     * that uses it.
     */
    public static final String KEY_UTDID = "utdId";
    public static final String KEY_DEVICE_INFO = "deviceInfo";
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_DEBUG_KEY = "debugKey";
    public static final String KEY_CLIENT = "client";
    public static final String KEY_APP_NAME = "app";
    public static final String KEY_BUILD_VERSION = "buildVersion";
    public static final String KEY_DATA = "data";

    public static final String VALUE_CLIENT_ANDROID = "android";
}
