/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.appinfo.core;

public class PluginInfoCenter {
    public static void clearUnusedCache(long now) {}
    public static java.util.List<com.alibaba.ariver.resource.api.models.PluginModel> updatePluginInfo(com.alibaba.ariver.resource.api.models.AppModel appModel, android.os.Bundle startParams, com.alibaba.fastjson.JSONArray dynamicPlugin, com.alibaba.fastjson.JSONObject additionalData) { return null; }
    public static void savePluginInfo(com.alibaba.ariver.resource.api.models.PluginModel pluginModel) {}
    /** The stored info of a plugin at a version; none is stored here, so null. */
    public static com.alibaba.ariver.resource.api.models.PluginModel getPluginInfo(String pluginId, String version) { return null; }
}
