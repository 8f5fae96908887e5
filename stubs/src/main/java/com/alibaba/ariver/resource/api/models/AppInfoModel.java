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
    public void setVhost(String vhost) { this.vhost = vhost; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getDeveloperVersion() { return developerVersion; }
    public void setDeveloperVersion(String developerVersion) { this.developerVersion = developerVersion; }
    public List<PluginModel> getPlugins() { return plugins; }
    public void setPlugins(List<PluginModel> plugins) { this.plugins = plugins; }
}
