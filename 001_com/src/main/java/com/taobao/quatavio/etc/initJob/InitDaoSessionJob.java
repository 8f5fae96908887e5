/*
 * Startup job that calls DaoSession.getInstance with the application context, discarding the
 * result, and then marks itself done in InitJobMap.
 */
package com.taobao.quatavio.etc.initJob;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.DaoSession;
import com.taobao.quatavio.etc.initutils.InitJobMap;

public class InitDaoSessionJob extends BaseInitJob {

    @Override
    public void doTask(String processName) {
        DaoSession.getInstance(CommonApplication.sApp.getApplicationContext());
        InitJobMap.getInstance().put("InitDaoSessionJob", true);
    }

    @Override
    public String getName() {
        return "Job_DaoSeesion";
    }

}
