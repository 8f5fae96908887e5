package com.taobao.quatavio.etc.initJob;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.shoppingstreets.etc.inittask.InitNewAccsTask;

import java.util.HashMap;

/**
 * Init job that starts ACCS (the long link) and the push channel: it runs {@link InitNewAccsTask} with the application.
 */
public class InitNewAccsJob extends BaseInitJob {

    @Override
    public void doTask(String processName) {
        new InitNewAccsTask(InitNewAccsTask.TAG).run(CommonApplication.sApp, new HashMap<String, Object>());
        InitJobMap.getInstance().put("InitNewAccsJob", true);
    }

    @Override
    public String getName() {
        return "Job_Accs";
    }
}
