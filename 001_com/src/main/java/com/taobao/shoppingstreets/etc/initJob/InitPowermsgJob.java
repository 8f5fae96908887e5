/*
 * Starts the power-message handler through the MKTHandler singleton with the application, then
 * records InitPowermsgJob as true in InitJobMap; an exception from init leaves the flag unset.
 */
package com.taobao.shoppingstreets.etc.initJob;

import com.taobao.quatavio.etc.initJob.BaseInitJob;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.shoppingstreets.powermsg.MKTHandler;

public class InitPowermsgJob extends BaseInitJob {
    @Override
    public void doTask(String s) {
        initPowermsg();
        InitJobMap.getInstance().put("InitPowermsgJob", true);
    }

    private void initPowermsg() {
        MKTHandler.getInstance().init(CommonApplication.sApp);
    }
}
