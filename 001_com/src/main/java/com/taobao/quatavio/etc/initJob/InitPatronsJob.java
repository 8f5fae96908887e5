package com.taobao.quatavio.etc.initJob;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.shoppingstreets.etc.inittask.InitPatronsTask;

import java.util.HashMap;

/**
 * Init job that starts Patrons (the memory guard): it runs {@link InitPatronsTask} with the application.
 */
public class InitPatronsJob extends BaseInitJob {

    @Override
    public void doTask(String processName) {
        new InitPatronsTask(InitPatronsTask.TAG).run(CommonApplication.sApp, new HashMap<String, Object>());
        InitJobMap.getInstance().put("InitPatronsJob", true);
    }

    @Override
    public String getName() {
        return "Job_Patrons";
    }
}
