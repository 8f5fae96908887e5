/*
 * Makes sure a "pw" task is registered. Each call ignores its argument, adds a new password task
 * only when the manager has none under that name, and always returns false.
 */
package com.quanoto.android.reproduce.processor;

import com.quanoto.android.reproduce.IMJSceneReproduceProcessor;
import com.quanoto.android.reproduce.MJSceneReproduceManager;
import com.quanoto.android.reproduce.task.MJPasswordTask;

public class MJPasswordProcessor implements IMJSceneReproduceProcessor {
    @Override
    public boolean process(Object obj) {

        if (MJSceneReproduceManager.getInstance().getTask(getTaskName()) == null) {
            MJPasswordTask passwordTask = new MJPasswordTask();
            MJSceneReproduceManager.getInstance().addTask(passwordTask);
        }
        return false;
    }

    @Override
    public String getTaskName() {
        return "pw";
    }
}
