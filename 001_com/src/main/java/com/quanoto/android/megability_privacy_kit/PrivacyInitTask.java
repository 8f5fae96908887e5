/*
 * Startup task that runs PrivacyInit.init with the application, ignores the tag map and identifies
 * itself by the tag name "PrivacyInitTask".
 */
package com.quanoto.android.megability_privacy_kit;

import android.app.Application;

import com.quanoto.android.api.task.InheritTaggedTask;

import java.util.HashMap;

public class PrivacyInitTask extends InheritTaggedTask {

    @Override
    public void run(Application application, HashMap<String, Object> tager) {
        PrivacyInit.init(application);
    }

    @Override
    public String provideTagName() {
        return "PrivacyInitTask";
    }
}
