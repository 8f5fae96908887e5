/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.center.storage;

public class AppInfoDao {
    public Object lastRequestTimeStamp;
    public com.alibaba.ariver.resource.api.models.AppModel appInfo;
}
