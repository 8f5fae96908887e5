/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.models;

import java.util.List;

/** What the app-info service says of a mini app: its host, versions and plugins. */
public class AppInfoModel {
    private String vhost;
    private String version;
    private String developerVersion;
    private List<PluginModel> plugins;

    public String getVhost() { return vhost; }
    public String getVersion() { return version; }
    public String getDeveloperVersion() { return developerVersion; }
    public List<PluginModel> getPlugins() { return plugins; }
}
