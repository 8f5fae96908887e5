/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.monitor;

public class ErrReportBean {
    public Object errorType;
    public Object errorAggregationCode;
    public Object errorDetail;
    public java.util.Map<String, String> args;
}
