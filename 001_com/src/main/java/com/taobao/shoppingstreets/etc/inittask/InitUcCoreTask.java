/*
 * Startup task that asks SoDynamicManager to check for and load the "uc" native library; when the
 * download callback reports a non-empty path and the web core does not already report UC support,
 * it stores that path in the global config and initialises the UC core with the application
 * captured from run.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.etc.SoDynamicManager;

import java.util.HashMap;

public class InitUcCoreTask extends TaggedTask {

    public final static String TAG = "InitUcCoreTask";

    public InitUcCoreTask(String pInitTaskId) {
        super(pInitTaskId);
    }

    @Override
    public void run(final Application pApplication, HashMap<String, Object> pConfig) {
        SoDynamicManager.checkAndLoad("uc", "libkernelu4_7z_uc.so", new SoDynamicManager.SimpleSoLoadCallback() {
            @Override
            public void onDownloadSuccess(String pPath) {
                if (TextUtils.isEmpty(pPath)) {
                    return;
                }
                // Returning here avoids re-initialising a core that already reports UC support.
                if (WVCore.getInstance().isUCSupport()) {
                    return;
                }
                GlobalConfig.getInstance().setUc7ZPath(pPath);
                WVUCWebView.initUCCore(pApplication);
            }
        });
    }
}
