/*
 * Configures the Mtop network stack for the environment named by GlobalVar.mode. It sets up the
 * Mtop instance, the per-environment log switches, an MtopSDKInitConfig for MtopExtSDKHandler, the
 * anet SessionCenter in selected processes, and a JustEasy context factory. It reads
 * GlobalVar.versionName, mode and isDebug plus Constant.TTID, so InitGlobalVarJob must have set
 * them first. doTask logs the process name, runs initMtop and marks "InitMtopJob" done.
 */
package com.taobao.quatavio.etc.initJob;

import android.content.Context;
import android.util.Log;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.SessionCenter;
import anet.channel.entity.ENV;
import anet.channel.util.ALog;

import anetwork.channel.config.NetworkConfigCenter;

import com.ali.user.mobile.app.init.Debuggable;
import com.alibaba.android.initscheduler.IProcessSelector;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datamanager.remoteobject.easy.EasyContext;
import com.taobao.quatavio.business.datamanager.remoteobject.easy.JustEasy;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopEnv;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.MtopSDKInitConfig;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.ext.EasyMtopExtSDK;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.ext.MtopExtSDKHandler;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitHelper;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.shoppingstreets.utils.ProcessUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class InitMtopJob  extends BaseInitJob{
    public static final String Tag = "InitMtopJob";

    private void initMtop(){
        // The indices 0 and 2 are the same values later given to onlineIdx and dailyIdx, so keep
        // the two in step.
        Mtop.setAppKeyIndex(0,2);
        MtopSetting.setAppVersion(GlobalVar.versionName);

        Mtop mtopInstance = Mtop.instance(CommonApplication.application, Constant.TTID);
        SDKUtils.registerTtid(Constant.TTID);
        mtopInstance.setCoordinates(LocationUtils.getLng(),LocationUtils.getLat());
        // The mapping is case-insensitive: "prod" gives ONLINE, "dev" gives PREPARE, and anything
        // else, such as "test" or "daily", gives TEST. mode must be non-null, because
        // equalsIgnoreCase is called on it. The same three-way mapping is repeated below for
        // MtopEnv and ENV.
        mtopInstance.switchEnvMode(GlobalVar.mode.equalsIgnoreCase("prod") ? EnvModeEnum.ONLINE
                : GlobalVar.mode.equalsIgnoreCase("dev") ? EnvModeEnum.PREPARE : EnvModeEnum.TEST);
        // Only "test" enables manual logging and sets GlobalVar.log to "enable". A mode such as
        // "daily" maps to TEST but runs neither this block nor the prod one.
        if(GlobalVar.mode.equalsIgnoreCase("test")){
            LogUtil.logD(Tag, "This is daily environment");
            NetworkConfigCenter.setHttpsValidationEnabled(false);
            GlobalVar.log = "enable";
            LogUtil.setManualLogable(true);
            Debuggable.setDebug(false);
            TBSdkLog.setTLogEnabled(false);
            TBSdkLog.setPrintLog(false);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        }else if(GlobalVar.mode.equalsIgnoreCase("prod")){
            /*关闭日志功能*/
            TBSdkLog.setPrintLog(false);
            TBSdkLog.setTLogEnabled(false);

            // In prod, ALog is silenced too, both printing and TLog use.
            ALog.setPrintLog(false);
            ALog.setUseTlog(false);
        }

        // 1、build mtopsdk init config

        MtopSDKInitConfig.Builder mtopSDKBuilder = MtopSDKInitConfig.newBuilder();
        // The env follows the same mapping: prod gives Release, dev gives PreRelease, and anything
        // else gives Daily. needLog is false only for prod and true for every other mode. SPDY and
        // POST are enabled in all modes.
        mtopSDKBuilder.androidContext(CommonApplication.application)
                .onlineIdx(0)
                .dailyIdx(2)
                .env(GlobalVar.mode.equalsIgnoreCase("prod") ? MtopEnv.Release
                        : GlobalVar.mode.equalsIgnoreCase("dev") ? MtopEnv.PreRelease : MtopEnv.Daily)
                .needLog(GlobalVar.mode.equalsIgnoreCase("prod") ? false
                        : GlobalVar.mode.equalsIgnoreCase("dev") ? true : true)
                .needSPDY(true)
                .needPost(true);

        MtopSDKInitConfig config = mtopSDKBuilder.build();

        // 2、init mtopsdk config
        MtopExtSDKHandler.getMtopExtSDKDefault().initConfig(config);

        // In debug builds, the global SPDY and SPDY SSL switches are turned off after the config
        // has been applied.
        if(GlobalVar.isDebug){
            SwitchConfig.getInstance().setGlobalSpdySslSwitchOpen(false);
            SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false);
        }

        // SessionCenter is set up only where isApplicationAndTBMinProcess returns true. Other
        // processes skip it.
        if(isApplicationAndTBMinProcess(CommonApplication.application)){
            // 1. 设置环境
            ENV env = GlobalVar.mode.equalsIgnoreCase("prod") ? ENV.ONLINE
                    : GlobalVar.mode.equalsIgnoreCase("dev") ? ENV.PREPARE : ENV.TEST;
            // 2.1 设置应用ttid
            GlobalAppRuntimeInfo.setTtid(Constant.TTID);
            SessionCenter.init(CommonApplication.application, CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null), env);
        }
        // JustEasy gets each EasyContext from EasyMtopExtSDK.get() through this factory.
        JustEasy.setContextFactory(new JustEasy.EasyContextFactory() {
            @Override
            public EasyContext create() {
                return EasyMtopExtSDK.get();
            }
        });
    }

    /**
     * Returns true only when the current process name is known and TBMIN_PRO_SELECTOR accepts it.
     * A null name gives false.
     */
    public static boolean isApplicationAndTBMinProcess(Context context){
        String curProcessName = ProcessUtil.getCurProcessName(context);
        if(curProcessName != null
                && (InitHelper.TBMIN_PRO_SELECTOR.isSelectedProcess(curProcessName))){
            return true;
        }
        return false;
    }

    @Override
    public void doTask(String s) {
        // Logs which process runs the job, using InitNewAccsJob.getAppNameByPID.
        Log.d("AccsInit","InitMtopJob excute "+InitNewAccsJob.getAppNameByPID(CommonApplication.application));
        initMtop();
        InitJobMap.getInstance().put("InitMtopJob", true);
    }

    @Override
    public IProcessSelector isMainProcess() {
        // This selector is wider than those of the other jobs here, covering the main, channel and
        // TBMIN processes.
        return InitHelper.MAIN_AND_CHANNEL_AND_TBMIN_PRO_SELECTOR;
    }

    @Override
    public String getName() {
        return "Job_Mtop";
    }
}
