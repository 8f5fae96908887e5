/*
 * Startup job that sends a life_circle statistics event carrying the launch timestamp, then marks
 * itself done in InitJobMap.
 */
package com.taobao.quatavio.etc.initJob;

import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.utils.ut.MiaojieStatistic;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class CommitAppLaunTsJob extends BaseInitJob {

    @Override
    public void doTask(String processName) {
        commitAppLaunTs();
        InitJobMap.getInstance().put("CommitAppLaunTsJob", true);
    }

    private void commitAppLaunTs() {
        Properties properties = new Properties();
        // The value is epoch milliseconds stored as a Long, since Properties.put accepts any
        // object.
        properties.put("AppLaunchTs", System.currentTimeMillis());//亚秒
        TBSUtil.commitEvent(null, MiaojieStatistic.Event.life_circle, properties);
    }

    @Override
    public String getName() {
        return "Job_CommitAppLaunTsJob";
    }
}
