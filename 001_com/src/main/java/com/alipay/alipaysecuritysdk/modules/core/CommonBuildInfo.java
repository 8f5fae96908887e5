/*
 * Compile-time constants for the common module's build. Every value matches BuildInfo's except
 * packageName.
 */
package com.alipay.alipaysecuritysdk.modules.core;

public final class CommonBuildInfo {

    public static final boolean debug = false;

    /**
     * Adds a .common suffix to BuildInfo.packageName.
     */
    public static final String packageName = "com.alipay.alipaysecuritysdk.common";

    public static final String buildType = "release";

    public static final String signId = "APDIDSIGNDYNAMICDEVICECOLORSECSTOREBLUESHIELD";

    public static final String productCode = "APSE";

    public static final String versionName = "8.0.0";

    public static final String buildDate = "20250819";

    public static final String channel = "mRaaS";
}
