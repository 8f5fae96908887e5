/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.orange;

public class TROrangeController {
    public static boolean drowngradeSyncCdnRequest() { return false; }
    public static boolean closeAppInfoUpdateOptimization() { return false; }
    public static String perfDebugBlackList() { return null; }
    public static String perfDebugSocketUrl() { return null; }
    public static boolean needForceUseV8Worker(com.alibaba.ariver.app.api.App app) { return false; }
    public static boolean enableJSIWorkerByAppIdAndTemplateId(com.alibaba.ariver.app.api.App app) { return false; }
    public static boolean isThisDeviceInPreloadBlackList() { return false; }
    public static boolean enableBasicWorkerPreload() { return false; }
    public static boolean enableWorkerCodePreload() { return false; }
    public static String getShopTemplateJsUrl() { return null; }
    public static boolean enableInitEngine() { return false; }
    /** The worker A/B group of this device; 0 (the base group) without remote config. */
    public static int enableWorkerAB() { return 0; }
    public static boolean enableJSIWorker() { return false; }
}
