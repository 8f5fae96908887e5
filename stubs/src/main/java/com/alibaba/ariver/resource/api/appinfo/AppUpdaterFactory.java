/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;

/**
 * Makes the updater of an app's info. The app-info server is not in the tree, so the updater
 * answers every update with an error.
 */
public class AppUpdaterFactory {

    public static IAppUpdater createUpdater(String appId, Bundle startParams) {
        return new IAppUpdater() {
            @Override
            public void updateApp(UpdateAppParam param, UpdateAppCallback callback) {
                if (callback != null) {
                    callback.onError(new UpdateAppException("app info server unavailable"));
                }
            }
        };
    }
}
