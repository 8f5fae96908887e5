/*
 * Startup job that initializes AppForgroundObserver with the application and then marks itself
 * done in InitJobMap.
 */
package com.taobao.quatavio.etc.initJob;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.atlas.AppForgroundObserver;
import com.taobao.quatavio.etc.initutils.InitJobMap;

public class AppForgroundObserverJob extends BaseInitJob{

    @Override
    public void doTask(String processName) {
        AppForgroundObserver.init(CommonApplication.sApp);
        // The key is the class name, not the Job_ name that getName returns.
        InitJobMap.getInstance().put("AppForgroundObserverJob", true);
    }

    @Override
    public String getName() {
        return "Job_AppForgroundObserver";
    }


}
