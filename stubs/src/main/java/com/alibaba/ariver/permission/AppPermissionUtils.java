/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.permission;

public class AppPermissionUtils {
    public static void addSiteParams(com.alibaba.ariver.app.api.mtop.SendMtopParams a0, com.alibaba.ariver.app.api.App a1, String a2) {}
}
