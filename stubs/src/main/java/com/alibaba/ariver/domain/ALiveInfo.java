/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.domain;

public class ALiveInfo {
    public Object type;
    public Object id;
    public Object liveId;
    public Object userId;
    public Object mjPvId;
    public Object liveUrl;
    public Object badgeUrl;
    public Object tips;
    public Object mute;
    public ALiveInfo() {
    }
    public ALiveInfo(String a0, String a1, String a2, boolean a3) {
    }
}
