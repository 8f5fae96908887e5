/*
 * Wraps a WXMJWebView as a component. initComponentHostView builds the view, routes its error,
 * page and message callbacks to component events, and loads any src received earlier. Attributes
 * arrive through setProperty: src is stored in mUrl so it survives until the view exists, while
 * the loading and arrow flags reach the view only once it is made. The JS methods and destroy all
 * check mWebView, so calls made before the view exists or after destroy do nothing.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.IWebView;
import com.taobao.weex.ui.view.WXMJWebView;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The "mjweb" component: a web page inside a Weex page, shown by a {@link WXMJWebView}. Its
 * attributes are src (the page), show-loading and show-arrow; it fires pagestart, pagefinish,
 * receivedtitle, error and message, and offers goBack, goForward, reload and postMessage.
 */
public class WXMJWeb extends WXComponent<View> {
    /**
     * Null until initComponentHostView runs and again after destroy; every use checks for null.
     */
    private WXMJWebView mWebView;
    /**
     * The last non-empty src; initComponentHostView reads it so that a src set before the view
     * existed is still loaded.
     */
    private String mUrl;

    @Deprecated
    public WXMJWeb(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy,
                   BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXMJWeb(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        mWebView = new WXMJWebView(context, this);
        mWebView.setOnErrorListener(new IWebView.OnErrorListener() {
            @Override
            public void onError(String type, Object message) {
                // The error event payload carries the keys type and errorMsg, with the message
                // passed on as given.
                Map<String, Object> params = new HashMap<>();
                params.put("type", type);
                params.put("errorMsg", message);
                fireEvent("error", params);
            }
        });
        mWebView.setOnPageListener(new IWebView.OnPageListener() {
            @Override
            public void onReceivedTitle(String title) {
                Map<String, Object> params = new HashMap<>();
                params.put("title", title);
                fireEvent("receivedtitle", params);
            }

            @Override
            public void onPageStart(String url) {
                Map<String, Object> params = new HashMap<>();
                params.put("url", url);
                fireEvent("pagestart", params);
            }

            @Override
            public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
                Map<String, Object> params = new HashMap<>();
                params.put("url", url);
                params.put("canGoBack", canGoBack);
                params.put("canGoForward", canGoForward);
                fireEvent("pagefinish", params);
            }
        });
        mWebView.setOnMessageListener(new IWebView.OnMessageListener() {
            @Override
            public void onMessage(Map<String, Object> message) {
                // The page's message map is fired as the event data itself, without wrapping.
                fireEvent("message", message);
            }
        });
        // Needed because setProperty may deliver src before the host view is made, in which case
        // setUrl only stored it.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
        return mWebView.getView();
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "src":
                // A src that converts to null or to an empty string leaves both the current page
                // and mUrl unchanged.
                setUrl(WXUtils.getString(param, null));
                return true;
            // Both the hyphenated and the camel-case keys are accepted for each flag.
            case "show-loading":
            case "showLoading":
                if (mWebView != null) {
                    // The second argument is the fallback value: true here, false for show-arrow.
                    mWebView.setShowLoading(WXUtils.getBoolean(param, true));
                }
                return true;
            case "show-arrow":
            case "showArrow":
                if (mWebView != null) {
                    mWebView.setShowArrow(WXUtils.getBoolean(param, false));
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    /** Loads the page; kept until the view exists when it is not made yet. */
    public void setUrl(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        mUrl = url;
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /** The page last asked for (null when none). */
    public String getUrl() {
        return mUrl;
    }

    @JSMethod
    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    @JSMethod
    public void goForward() {
        if (mWebView != null) {
            mWebView.goForward();
        }
    }

    @JSMethod
    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @JSMethod
    public void postMessage(Object message) {
        if (mWebView != null) {
            mWebView.postMessage(message);
        }
    }

    @Override
    public void destroy() {
        // The parent teardown runs first; then the web view is destroyed and the field cleared, so
        // later goBack, reload or postMessage calls become no-ops.
        super.destroy();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
