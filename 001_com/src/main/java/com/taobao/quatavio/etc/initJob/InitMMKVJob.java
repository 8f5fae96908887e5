/*
 * Initialises MMKV storage through MMKVHelper with the application context. Completion is recorded
 * in InitJobMap under "JobMMKV", which is the key other code must check.
 */
package com.taobao.quatavio.etc.initJob;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.MMKVHelper;
import com.taobao.quatavio.etc.initutils.InitJobMap;

public class InitMMKVJob extends BaseInitJob {
    @Override
    public void doTask(String s) {
        MMKVHelper.initialize(CommonApplication.sApp);
        InitJobMap.getInstance().put("JobMMKV", true);
    }

    @Override
    public String getName() {
        return "Job_MMKV";
    }
}
