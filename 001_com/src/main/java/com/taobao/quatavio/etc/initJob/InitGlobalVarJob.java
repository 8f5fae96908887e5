/*
 * Fills GlobalVar with device and build values from SystemUtil, and derives Constant.TTID and
 * CHANNEL_ID from the ttid string resource. Later jobs such as InitMtopJob and InitDinamicXJob
 * read these fields.
 */
package com.taobao.quatavio.etc.initJob;

import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.utils.SystemUtil;

public class InitGlobalVarJob  extends BaseInitJob{
    private void initGlobalVar(){
        GlobalVar.log = "disable";
        GlobalVar.imei = SystemUtil.getImei();
        GlobalVar.isDebug = SystemUtil.isDebuggable();
        GlobalVar.imsi = SystemUtil.getImsi();
        GlobalVar.deviceId = SystemUtil.getDeviceId();
        GlobalVar.versionName = SystemUtil.getVersionName();
        GlobalVar.versionNumber = SystemUtil.getVersionNumber();
        GlobalVar.hasLoadMallListOnce = false;
        Constant.TTID = CommonApplication.sApp.getResources().getString(R.string.ttid)+Constant.TTID+SystemUtil.getVersionName();
        Constant.CHANNEL_ID = CommonApplication.sApp.getResources().getString(R.string.ttid);
    }

    @Override
    public void doTask(String s) {
        initGlobalVar();
    }
}
