/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api;

public class DownloadInstallCallback {
    public DownloadInstallCallback(com.alibaba.ariver.resource.api.models.AppModel appModel, boolean isForceUpdate, boolean isAutoInstall, com.alibaba.ariver.resource.api.PackageInstallCallback callback) {
    }
}
