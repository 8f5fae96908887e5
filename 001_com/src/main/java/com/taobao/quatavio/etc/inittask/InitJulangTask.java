/*
 * Launcher task that, when run, fetches the top activity from ActivityHelper and hands it to
 * julangSceneRestore. When there is no such activity, the task returns without doing anything.
 */
package com.taobao.quatavio.etc.inittask;

import android.app.Activity;
import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.helper.ActivityHelper;

import java.util.HashMap;

public class InitJulangTask extends TaggedTask {

    public static final String TAG = InitJulangTask.class.getSimpleName();

    public InitJulangTask(String name) {
        super(name);
    }


    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        Activity activity = ActivityHelper.getTopicActivity();
        if(activity != null){
            julangSceneRestore(activity);
        }
    }

    private void julangSceneRestore(Activity activity) {
    }
}
