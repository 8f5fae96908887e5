package com.taobao.pha.core.phacontainer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Contract the PHA container uses to drive a WebView. The concrete view comes from
 * instanceWebView, so getWebView is meaningful only after that call.
 */
public interface IWebView {

    /**
     * Instance the real WebView, you must do this.
     */
    View instanceWebView(Context context);

    /**
     * Load url
     */
    void loadUrl(Context context, String data);

    /**
     * Load html data, it may not be support, you could use loadUrl()
     */
    void loadDataWithBaseURL(String baseUrl, String data);

    /**
     * Set webview listener., it is PHAContainer's listener
     */
    void setWebViewListener(IWebViewListener listener);

    /**
     * Call when activity be destroyed.
     */
    void onDestroy();

    /**
     * Call when activity be paused.
     */
    void onPause();

    /**
     * Call when activity resume
     */
    void onResume();

    /**
     * Return the real WebView which is instanced.
     */
    View getWebView();

    /**
     * Return the offset height
     */
    int getScrollY();

    /**
     * Return the screen shot of this page.
     */
    Bitmap getPageSnapshot();

    /**
     * Call when press back button.
     */
    boolean onBackPressed();

    /**
     * Call when activity result.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Callbacks the WebView reports back to the container.
     */
    interface IWebViewListener {
        void onReceivedTitle(String title);

        void onReceivedError(View view);

        void onProgressChanged(View view, int progress);

        void onPageStarted(View view, String url, Bitmap favicon);

        void onPageFinished(View view, String url);

        /**
         * Parameter order is the current x and y first, then the previous x and y.
         */
        void onScrollListener(int x, int y, int oldx, int oldy);
    }

    /**
     * No-op base class: every method does nothing, so a listener can override only the callbacks
     * it needs.
     */
    public abstract class AbstractWebViewListener implements IWebViewListener {
        @Override
        public void onReceivedTitle(String title) {
        }

        @Override
        public void onReceivedError(View view) {

        }

        @Override
        public void onProgressChanged(View view, int progress) {

        }

        @Override
        public void onPageStarted(View view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(View view, String url) {

        }

        @Override
        public void onScrollListener(int x, int y, int oldx, int oldy) {

        }
    }
}
