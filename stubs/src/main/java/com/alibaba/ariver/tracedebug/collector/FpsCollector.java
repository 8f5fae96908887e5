/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tracedebug.collector;

public class FpsCollector {
    public int getLiteProcessFps() { return 0; }
    public void startMonitor() {}
    public void stopMonitor() {}
}
