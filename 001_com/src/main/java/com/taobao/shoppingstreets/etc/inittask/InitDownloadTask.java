/*
 * A launcher task that calls DownloadManager.init with no arguments; the application and params it
 * receives are not passed on.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.download.DownloadManager;

import java.util.HashMap;

public class InitDownloadTask extends TaggedTask {

    public static final String TAG = "InitDownloadTask";

    public InitDownloadTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        DownloadManager.init();
    }

}
