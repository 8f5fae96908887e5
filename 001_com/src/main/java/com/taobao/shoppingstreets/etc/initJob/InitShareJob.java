/*
 * Initializes sharing through ShareInit with the application, then marks InitShareJob as true in
 * InitJobMap; an exception from ShareInit leaves the flag unset.
 */
package com.taobao.shoppingstreets.etc.initJob;

import com.taobao.quatavio.ShareInit;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initJob.BaseInitJob;
import com.taobao.quatavio.etc.initutils.InitJobMap;

public class InitShareJob extends BaseInitJob {
    @Override
    public void doTask(String s) {
        initShare();
        InitJobMap.getInstance().put("InitShareJob", true);
    }

    private void initShare() {
        ShareInit.init(CommonApplication.application);
    }
}
