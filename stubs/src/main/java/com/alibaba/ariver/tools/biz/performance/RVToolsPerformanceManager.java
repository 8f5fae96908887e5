/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tools.biz.performance;

public class RVToolsPerformanceManager {
    private static final RVToolsPerformanceManager INSTANCE = new RVToolsPerformanceManager();

    public static RVToolsPerformanceManager getInstance() {
        return INSTANCE;
    }
    public void resetReportT2Status() {}
}
