/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.export.webview;

/** The context of a web view as the container sees it. */
public interface IWebViewContext {
    /** Answers the page's mega (ability) calls. */
    interface IMegaHandler {
    }
}
