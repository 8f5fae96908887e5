/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.appinfo.storage;

import com.alibaba.ariver.resource.api.models.AppModel;

/** One stored app info: the app's model and when it was last fetched from the server (ms). */
public class AppInfoDao {
    public AppModel appInfo;
    public long lastRequestTimeStamp;
}
