/*
 * Init job that runs ArActivityManager.initWithoutID and then records completion in InitJobMap
 * under "InitArActivityJob".
 */
package com.taobao.quatavio.etc.initJob;

import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.model.ArActivityManager;

public class InitArActivityJob extends BaseInitJob {
    @Override
    public String getName() {
        // Job name differs from the InitJobMap key set in doTask.
        return "Job_ARactivity";
    }

    @Override
    public void doTask(String args) {
           initArActivity();
           InitJobMap.getInstance().put("InitArActivityJob", true);
    }

    private void initArActivity(){
         ArActivityManager.initWithoutID();
    }
}
