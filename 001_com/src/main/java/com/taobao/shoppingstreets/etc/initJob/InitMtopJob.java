/*
 * Sets up the Mtop network SDK and the Mtop extension layer from the global build mode.
 * GlobalVar.mode is compared ignoring case: "prod" maps to online and Release, "dev" to prepare
 * and PreRelease, and any other value to test and Daily. GlobalVar.mode must therefore be non-null
 * before execute runs. The same mode turns on verbose logging and relaxed HTTPS checks for "test"
 * and silences SDK logs for "prod". The extension SDK then gets a built config, and JustEasy gets
 * a factory that returns the extension SDK as its context.
 */
package com.taobao.shoppingstreets.etc.initJob;

import anet.channel.util.ALog;

import anetwork.channel.config.NetworkConfigCenter;

import com.ali.user.mobile.app.init.Debuggable;
import com.alibaba.android.initscheduler.IInitJob;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datamanager.remoteobject.easy.EasyContext;
import com.taobao.quatavio.business.datamanager.remoteobject.easy.JustEasy;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopEnv;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.MtopSDKInitConfig;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.ext.EasyMtopExtSDK;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.ext.MtopExtSDKHandler;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.utils.LogUtil;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class InitMtopJob implements IInitJob {

    private static final String Tag = InitMtopJob.class.getSimpleName();

    @Override
    public void execute(String s) {
        initMtop();
        InitJobMap.getInstance().put("InitMtopJob", true);
    }

    private void initMtop() {
        // The index pair 0 and 2 matches the onlineIdx and dailyIdx passed to the builder below.
        Mtop.setAppKeyIndex(0, 2);
        MtopSetting.setAppVersion(GlobalVar.versionName);
        Mtop mtop = Mtop.instance(CommonApplication.application, Constant.TTID);

        SDKUtils.registerTtid(Constant.TTID);
        //根据当前环境设置对应的Env
        mtop.switchEnvMode(GlobalVar.mode.equalsIgnoreCase("prod") ? EnvModeEnum.ONLINE
                : (GlobalVar.mode.equalsIgnoreCase("dev")) ? EnvModeEnum.PREPARE : EnvModeEnum.TEST);
        // Example: a mode of "TEST" also enters this branch because case is ignored. "dev" matches
        // neither branch and leaves these log settings untouched.
        if (GlobalVar.mode.equalsIgnoreCase("test")) {
            LogUtil.logD(Tag, "This is daily environment");
            // 关闭https校验
            NetworkConfigCenter.setHttpsValidationEnabled(false);
            //开启mtop log
            GlobalVar.log = "enable";
            LogUtil.setManualLogable(true);
            Debuggable.setDebug(true);
            //log
            TBSdkLog.setTLogEnabled(true);
            TBSdkLog.setPrintLog(true);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        } else if (GlobalVar.mode.equalsIgnoreCase("prod")) {
            TBSdkLog.setPrintLog(false);
            TBSdkLog.setTLogEnabled(false);
            ALog.setPrintLog(false);
            ALog.setUseTlog(false);
        }

        MtopSDKInitConfig.Builder builder = MtopSDKInitConfig.newBuilder();
        // needLog is false only for "prod"; both other outcomes of the nested condition give true.
        builder.androidContext(CommonApplication.application).onlineIdx(0).dailyIdx(2)
                .env(GlobalVar.mode.equalsIgnoreCase("prod") ? MtopEnv.Release
                        : (GlobalVar.mode.equalsIgnoreCase("dev") ? MtopEnv.PreRelease : MtopEnv.Daily))
                .needLog(GlobalVar.mode.equalsIgnoreCase("prod") ? false
                        : (GlobalVar.mode.equalsIgnoreCase("dev") ? true : true)).needSPDY(true).needPost(true);

        MtopSDKInitConfig config = builder.build();
        MtopExtSDKHandler.getMtopExtSDKDefault().initConfig(config);
        // Each create() call returns EasyMtopExtSDK.get(). The factory is installed only after
        // initConfig has received the config.
        JustEasy.setContextFactory(new JustEasy.EasyContextFactory() {
            @Override
            public EasyContext create() {
                return EasyMtopExtSDK.get();
            }
        });
    }

}
