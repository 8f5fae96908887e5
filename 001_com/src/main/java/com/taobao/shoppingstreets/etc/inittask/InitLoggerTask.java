/*
 * A launcher task that configures the shared Logger with the tag "PRETTY", thread info hidden,
 * zero method lines, output through AndroidLogTool and the FULL log level.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.logger.AndroidLogTool;
import com.taobao.quatavio.logger.LogLevel;
import com.taobao.quatavio.logger.Logger;

import java.util.HashMap;

public class InitLoggerTask extends TaggedTask {

    public static final String TAG = "InitLoggerTask";

    public InitLoggerTask(String name) {
        super(name);
    }

    private void initLogger(){
        // Each chained call adjusts the settings object returned by init, so the chain has to
        // start from init for these settings to apply.
        Logger.init("PRETTY")
                .hideThreadInfo()
                .methodCount(0)
                .logTool(new AndroidLogTool())
                .logLevel(LogLevel.FULL);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        initLogger();
    }

}
