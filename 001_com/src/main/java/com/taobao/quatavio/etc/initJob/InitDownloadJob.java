/*
 * Initialises DownloadManager and marks "InitDownloadJob" done in InitJobMap. isMainProcess limits
 * the job to the processes accepted by MAIN_AND_TBMIN_PRO_SELECTOR.
 */
package com.taobao.quatavio.etc.initJob;

import com.alibaba.android.initscheduler.IProcessSelector;
import com.taobao.quatavio.download.DownloadManager;
import com.taobao.quatavio.etc.initutils.InitHelper;
import com.taobao.quatavio.etc.initutils.InitJobMap;

public class InitDownloadJob extends BaseInitJob {

    @Override
    public void doTask(String s) {
        DownloadManager.init();
        InitJobMap.getInstance().put("InitDownloadJob", true);
    }

    @Override
    public IProcessSelector isMainProcess() {
        return InitHelper.MAIN_AND_TBMIN_PRO_SELECTOR;
    }

    @Override
    public String getName() {
        return "Job_Download";
    }
}
