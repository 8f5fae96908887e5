/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.proxy;

public class RVResourceManager {
    public boolean isAvailable(com.alibaba.ariver.resource.api.models.AppModel appModel) { return false; }
    public boolean isDownloaded(com.alibaba.ariver.resource.api.models.AppModel appModel) { return false; }
    public void installApp(com.alibaba.ariver.resource.api.models.AppModel appModel, com.alibaba.ariver.resource.api.PackageInstallCallback callback) {}
    public void downloadApp(com.alibaba.ariver.resource.api.models.AppModel appModel, boolean isForceUpdate, com.alibaba.ariver.resource.api.DownloadInstallCallback callback) {}
}
