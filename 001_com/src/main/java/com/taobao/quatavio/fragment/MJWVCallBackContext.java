/*
 * Wraps another WindVane callback context so results reach it, optionally rewriting success
 * strings through an adapter set with iAdapterString. Error calls and keep-alive successes pass
 * through unchanged. A WVResult success is marked successful, serialized and sent down the string
 * path. It is then also committed against this wrapper's own web view on the main thread.
 */
package com.taobao.quatavio.fragment;

import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;

public class MJWVCallBackContext extends WVCallBackContext {


    /**
     * Receives each forwarded result. It is set once in the constructor, while the superclass gets
     * only the web view.
     */
    private WVCallBackContext mWVCallBackContext;
    private IAdapterString iAdapterString;


    /**
     * Rewrites the result string before it is passed on to the wrapped callback.
     */
    public interface IAdapterString {
        String succesString(String oldkey);
    }

    public MJWVCallBackContext(IWVWebView iWVWebView, WVCallBackContext tempCallback) {
        super(iWVWebView);
        mWVCallBackContext = tempCallback;

    }

    private static void runOnUiThread(IWVWebView iWVWebView, Runnable runnable) {
        if (null == iWVWebView || null == iWVWebView.getView()) {
            return;
        }
        // Runs inline on the main thread; from any other thread the runnable is posted to the web
        // view, and a failed post is only logged.
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else {
            try {
                iWVWebView._post(runnable);
            } catch (Throwable ee) {
                ee.printStackTrace();
            }
        }
    }

    @Override
    public void error() {
        mWVCallBackContext.error();
    }

    public MJWVCallBackContext iAdapterString(IAdapterString iAdapterString) {
        this.iAdapterString = iAdapterString;
        return this;
    }

    @Override
    public void success(final WVResult result) {

        if (result != null) {
            result.setSuccess();
            // Goes through success(String), so the adapter rewrite also applies to WVResult
            // successes.
            success(result.toJsonString());
            runOnUiThread(getWebview(), new Runnable() {
                @Override
                public void run() {
                    commitJsBridgeReturn(result);
                }
            });

        }

    }

    @Override
    public void successAndKeepAlive(String s) {
        mWVCallBackContext.successAndKeepAlive(s);
    }

    @Override
    public void error(WVResult result) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.error(result);
        }
    }

    @Override
    public void error(String s) {
        mWVCallBackContext.error(s);
    }

    @Override
    public void success(String s) {
        // Without an adapter the string is forwarded as is.
        if (iAdapterString != null) {
            s = iAdapterString.succesString(s);
        }
        mWVCallBackContext.success(s);
    }

    @Override
    public void success() {
        super.success();
    }

}
