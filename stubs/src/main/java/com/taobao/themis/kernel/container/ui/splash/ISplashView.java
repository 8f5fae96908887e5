/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.container.ui.splash;

import com.taobao.themis.kernel.TMSError;

import java.util.Map;

/** The view a container shows while its app starts: launch, loading, error; gone on exit. */
public interface ISplashView {
    /** The splash's stages, in order. */
    enum Status {
        LAUNCH, LOADING, EXIT, ERROR
    }

    void showLaunch();

    void showLoading();

    /** Shows the app's name, logo and developer again (once they are known). */
    void updateLoadingInfo();

    void exit();

    /** True when the splash handled the back key. */
    boolean backPressed();

    void onLaunchError(TMSError error, Map<String, String> extras);

    Status getStatus();
}
