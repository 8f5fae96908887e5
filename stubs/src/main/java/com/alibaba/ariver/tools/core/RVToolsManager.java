/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tools.core;

import android.app.Activity;

import com.alibaba.ariver.app.api.App;

/** Installs the dev tools on an app: a plain stand-in with no IDE to connect to; it keeps what it was given. */
public class RVToolsManager {
    private App app;
    private Activity activity;
    private RVToolsStartParam startParam;

    public RVToolsManager bindApp(App app) {
        this.app = app;
        return this;
    }

    public RVToolsManager bindActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void install(RVToolsStartParam startParam) {
        this.startParam = startParam;
    }
}
