/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.appinfo.core;

public class PluginInfoCenter {
    public static void clearUnusedCache(long a0) {}
    public static java.util.List<com.alibaba.ariver.resource.api.models.PluginModel> updatePluginInfo(com.alibaba.ariver.resource.api.models.AppModel a0, android.os.Bundle a1, com.alibaba.fastjson.JSONArray a2, com.alibaba.fastjson.JSONObject a3) { return null; }
    public static void savePluginInfo(com.alibaba.ariver.resource.api.models.PluginModel a0) {}
    /** The stored info of a plugin at a version; none is stored here, so null. */
    public static com.alibaba.ariver.resource.api.models.PluginModel getPluginInfo(String pluginId, String version) { return null; }
}
