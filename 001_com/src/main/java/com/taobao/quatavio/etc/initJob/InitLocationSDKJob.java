/*
 * Starts location services in processes accepted by MAIN_AND_TBMIN_PRO_SELECTOR. It initialises
 * OutdoorLocationManager, LocationPool and IndoorBuddle with the application context, then starts
 * outdoor locating.
 */
package com.taobao.quatavio.etc.initJob;

import com.alibaba.android.initscheduler.IProcessSelector;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitHelper;
import com.taobao.quatavio.overlayer.IndoorBuddle;
import com.taobao.quatavio.utils.OutdoorLocationManager;
import com.taobao.quatavio.utils.gaode.LocationPool;

public class InitLocationSDKJob extends BaseInitJob {

    private void initLocationSDK() {
        // init runs before startOutdoorLocating on the same singleton, so locating starts on a
        // manager that has been set up.
        OutdoorLocationManager.getInstance().init(CommonApplication.application);
        LocationPool.initInstance(CommonApplication.application);
        IndoorBuddle.initInstance(CommonApplication.application);
        OutdoorLocationManager.getInstance().startOutdoorLocating(null);
    }

    @Override
    public void doTask(String s) {
        try {
            initLocationSDK();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public IProcessSelector isMainProcess() {
        return InitHelper.MAIN_AND_TBMIN_PRO_SELECTOR;
    }

    @Override
    public String getName() {
        return "Job_LocationSDK";
    }
}
