/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

/**
 * Answers one JS bridge call. The answer (JSON text) is kept ({@link #getLastResult()}) and, when
 * the call came from a page with a callback id, forwarded to the page:
 * {@code window.WindVane.onSuccess(id, json)} or {@code window.WindVane.onFailure(id, json)}
 * (see WVUCWebView for the page side of the bridge).
 */
public class WVCallBackContext {
    private IWVWebView webview;
    private String token;
    private String lastResult;
    private boolean lastSuccess;

    public WVCallBackContext() {
    }

    public WVCallBackContext(IWVWebView webview) {
        this.webview = webview;
    }

    /** A context answering the call with the given callback id on the page of the web view. */
    public WVCallBackContext(IWVWebView webview, String token) {
        this.webview = webview;
        this.token = token;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    /** The JSON of the last answer, or null before any. */
    public String getLastResult() {
        return lastResult;
    }

    /** Whether the last answer was a success. */
    public boolean isLastSuccess() {
        return lastSuccess;
    }

    public void success() {
        success(new WVResult(WVResult.SUCCESS));
    }

    public void success(WVResult result) {
        if (result != null) {
            result.setSuccess();
            success(result.toJsonString());
        }
    }

    public void success(String json) {
        answer(true, json);
    }

    /** A success answer after which the page may be answered again (the same here). */
    public void successAndKeepAlive(String json) {
        answer(true, json);
    }

    public void error() {
        error(new WVResult(WVResult.FAIL));
    }

    public void error(WVResult result) {
        if (result != null) {
            error(result.toJsonString());
        }
    }

    public void error(String json) {
        answer(false, json);
    }

    /** Sends a result to the page as it stands (its return code unchanged). */
    public void commitJsBridgeReturn(WVResult result) {
        if (result != null) {
            answer(WVResult.SUCCESS.equals(result.getResult()), result.toJsonString());
        }
    }

    private void answer(boolean success, String json) {
        lastSuccess = success;
        lastResult = json;
        if (webview == null || token == null) {
            return;
        }
        final String script = "window.WindVane&&window.WindVane." + (success ? "onSuccess" : "onFailure") + "("
                + JSONObject.quote(token) + "," + (json == null || json.isEmpty() ? "{}" : json) + ");";
        Runnable run = new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript(script);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
