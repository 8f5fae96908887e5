/*
 * Configures the app Logger and marks "InitLoggerJob" done in InitJobMap.
 */
package com.taobao.quatavio.etc.initJob;

import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.logger.AndroidLogTool;
import com.taobao.quatavio.logger.LogLevel;
import com.taobao.quatavio.logger.Logger;

public class InitLoggerJob  extends BaseInitJob{

    /**
     * The chain acts on the object Logger.init returns: thread info is hidden, no method lines are
     * printed, output goes through AndroidLogTool and every level is logged.
     */
    private void initLogger(){
        /*embed log*/
        Logger.init("PRETTY").hideThreadInfo().methodCount(0).logTool(new AndroidLogTool()).logLevel(LogLevel.FULL);
    }

    @Override
    public void doTask(String s) {
        initLogger();
        InitJobMap.getInstance().put("InitLoggerJob", true);
    }

    @Override
    public String getName() {
        return "Job_Logger";
    }
}
