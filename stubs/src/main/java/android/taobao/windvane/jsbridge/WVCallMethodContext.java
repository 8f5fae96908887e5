/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

/** One JS bridge call: {@code objectName.methodName(params)} from a web view. */
public class WVCallMethodContext {
    public IWVWebView webview;
    public String objectName;
    public String methodName;
    public String params;
    public String token;
}
