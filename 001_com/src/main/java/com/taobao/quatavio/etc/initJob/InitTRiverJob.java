package com.taobao.quatavio.etc.initJob;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.shoppingstreets.etc.inittask.InitTRiverTask;

import java.util.HashMap;

/**
 * Init job of the TRiver mini-app container: it runs {@link InitTRiverTask} with the application.
 */
public class InitTRiverJob extends BaseInitJob {

    @Override
    public void doTask(String processName) {
        new InitTRiverTask(InitTRiverTask.TAG).run(CommonApplication.sApp, new HashMap<String, Object>());
        InitJobMap.getInstance().put("InitTRiverJob", true);
    }

    @Override
    public String getName() {
        return "Job_TRiver";
    }
}
