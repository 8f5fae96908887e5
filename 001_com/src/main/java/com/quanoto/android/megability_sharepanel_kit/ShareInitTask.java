/*
 * A startup task tagged with its simple class name. Its run method passes the application to
 * ShareInit.init and ignores params.
 */
package com.quanoto.android.megability_sharepanel_kit;

import android.app.Application;

import com.quanoto.android.api.task.InheritTaggedTask;

import java.util.HashMap;

public class ShareInitTask extends InheritTaggedTask {
    @Override
    public String provideTagName() {
        return ShareInitTask.class.getSimpleName();
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        ShareInit.init(application);
    }
}
