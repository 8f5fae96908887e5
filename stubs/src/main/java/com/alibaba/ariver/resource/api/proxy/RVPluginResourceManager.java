/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.proxy;

/**
 * Here no plugin is ever available, and downloads return without ever calling back.
 */
public class RVPluginResourceManager {
    public boolean isAvailable(java.util.List<com.alibaba.ariver.resource.api.models.PluginModel> pluginModels) { return false; }
    public void downloadPlugins(java.util.List<com.alibaba.ariver.resource.api.models.PluginModel> pluginModels, com.alibaba.ariver.resource.api.PluginDownloadCallback callback) {}
    public boolean isAvailable(com.alibaba.ariver.resource.api.models.AppModel appModel, java.util.List<com.alibaba.ariver.resource.api.models.PluginModel> pluginModels) { return false; }
    public void downloadPlugins(com.alibaba.ariver.resource.api.models.AppModel appModel, java.util.List<com.alibaba.ariver.resource.api.models.PluginModel> pluginModels, com.alibaba.ariver.resource.api.PluginDownloadCallback callback) {}
}
