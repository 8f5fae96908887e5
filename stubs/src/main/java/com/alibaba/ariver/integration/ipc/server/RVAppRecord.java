/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.integration.ipc.server;

public class RVAppRecord {
    public boolean getActivityClz() { return false; }
    public boolean getRunningTaskInfo() { return false; }
}
