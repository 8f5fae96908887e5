/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.external.embed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.util.Map;

/**
 * A container embedded in a screen. A web page ({@link TMSEmbedSolutionType#WEB_SINGLE_PAGE})
 * loads in a platform web view, and the listener hears of its start, success or failure. Weex and
 * mini-app pages need an engine that is not here: their render fails through
 * {@link IRenderListener#onRenderFailed}, so the app's fallback runs.
 */
public class TMSEmbed {
    /** The error code of a render that cannot run here. */
    public static final String ERROR_NO_ENGINE = "TMS_NO_ENGINE";
    /** The error code of a web page that failed to load. */
    public static final String ERROR_LOAD = "TMS_LOAD_ERROR";

    /** Told how the render goes; listeners override what they need and may call super. */
    public abstract static class IRenderListener {
        public void onRenderStart() {
        }

        public void onRenderSuccess() {
        }

        public void onRenderFailed(String errorCode, String errorMsg) {
        }

        public void onLaunchFinish() {
        }
    }

    private final Activity activity;
    private final TMSEmbedSolutionType type;
    private final FrameLayout root;
    private IRenderListener listener;
    private StartParams params;
    private WebView webView;
    private boolean destroyed;

    public TMSEmbed(Activity activity, TMSEmbedSolutionType type) {
        this.activity = activity;
        this.type = type;
        this.root = new FrameLayout(activity);
    }

    public void registerRenderListener(IRenderListener listener) {
        this.listener = listener;
    }

    public void init(StartParams params) {
        this.params = params;
    }

    /** The view the page shows in. */
    public View getRootView() {
        return root;
    }

    public void render() {
        final String url = params == null ? null : params.getUrl();
        if (listener != null) {
            listener.onRenderStart();
        }
        if (type != TMSEmbedSolutionType.WEB_SINGLE_PAGE || url == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed && listener != null) {
                        listener.onRenderFailed(ERROR_NO_ENGINE, url == null ? "no url"
                                : "no engine for " + type + " pages");
                    }
                }
            });
            return;
        }
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                if (!destroyed && listener != null) {
                    listener.onRenderSuccess();
                    listener.onLaunchFinish();
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (!destroyed && listener != null) {
                    listener.onRenderFailed(ERROR_LOAD, errorCode + " " + description);
                }
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    /** Sends an event to the page (a web page gets a DOM event of that name with the data). */
    public void dispatchEvent(String event, Object data, String eventName) {
        if (webView != null && event != null) {
            String detail = data instanceof Map ? new JSONObject((Map<?, ?>) data).toString()
                    : data == null ? "null" : JSONObject.quote(String.valueOf(data));
            webView.evaluateJavascript("window.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
                    + ",{detail:" + detail + "}));", null);
        }
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onActivityPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onActivityStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
        destroyed = true;
        if (webView != null) {
            root.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
