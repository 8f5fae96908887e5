/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.service;

import android.app.Application;
import android.content.res.Resources;

/** The kernel's view of the running app: its Application and resources. */
public class RVEnvironmentService {

    /** The running application, as Android's ActivityThread knows it; null outside an app. */
    public Application getApplicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    /** The application's resources (the argument names a bundle; the app has one). */
    public Resources getResources(Object bundleName) {
        Application app = getApplicationContext();
        return app == null ? null : app.getResources();
    }
}
