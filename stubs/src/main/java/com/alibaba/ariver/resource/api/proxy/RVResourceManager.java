/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.proxy;

public class RVResourceManager {
    public boolean isAvailable(com.alibaba.ariver.resource.api.models.AppModel a0) { return false; }
    public boolean isDownloaded(com.alibaba.ariver.resource.api.models.AppModel a0) { return false; }
    public void installApp(com.alibaba.ariver.resource.api.models.AppModel a0, com.alibaba.ariver.resource.api.PackageInstallCallback a1) {}
    public void downloadApp(com.alibaba.ariver.resource.api.models.AppModel a0, boolean a1, com.alibaba.ariver.resource.api.DownloadInstallCallback a2) {}
}
