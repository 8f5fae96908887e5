/*
 * Configures the Mtop gateway client and its related SDKs, choosing each environment from
 * GlobalVar.mode. run reads the "process" entry from the task parameters and passes initMtop a
 * flag that is true only when that name contains "wml". Only in that case is the anet
 * SessionCenter initialised. initMtop works in a fixed order: it sets the app-key indexes and the
 * version, creates the Mtop instance, switches its environment and adjusts logging for the mode.
 * It then builds the extension SDK config and finally installs the JustEasy context factory and
 * the login implementation bound to that same Mtop instance.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.SessionCenter;
import anet.channel.entity.ENV;
import anet.channel.util.ALog;

import anetwork.channel.config.NetworkConfigCenter;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.shoppingstreets.MjDefaultLoginImpl;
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
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import java.util.HashMap;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopAccountSiteUtils;
import mtopsdk.mtop.intf.MtopSetting;

public class InitMtopTask extends TaggedTask {

    public static final String TAG = "InitMtopTask";
    public InitMtopTask(String tag) {
        super(tag);
    }

    private void initMtop(Application application, boolean initSession) {
        // The same pair, online 0 and daily 2, is passed to the extension SDK builder below
        // through onlineIdx and dailyIdx, so change both places together.
        Mtop.setAppKeyIndex(0,2);
        // 设置app的版本
        MtopSetting.setAppVersion(GlobalVar.versionName);

        // Uses CommonApplication.application rather than the application argument, which is only
        // used at the end for the login implementation.
        Mtop mtop = Mtop.instance(CommonApplication.application, Constant.TTID);

        SDKUtils.registerTtid(Constant.TTID);
        MtopAccountSiteUtils.bindInstanceId("INNER", "taobao");

        // The comparison ignores case and maps "prod" to ONLINE, "dev" to PREPARE, and any other
        // value, such as "test" or "staging", to TEST. GlobalVar.mode must be non-null here
        // because it is dereferenced.
        mtop.switchEnvMode(GlobalVar.mode.equalsIgnoreCase("prod") ? EnvModeEnum.ONLINE : (GlobalVar.mode.equalsIgnoreCase("dev") ? EnvModeEnum.PREPARE : EnvModeEnum.TEST));
        //日常环境 关闭日志
        if (GlobalVar.mode.equalsIgnoreCase("test")) {
            MJLogUtil.logD(TAG, "This is daily environment");

            NetworkConfigCenter.setHttpsValidationEnabled(false);
            NetworkConfigCenter.setBindServiceOptimize(true);

            TBSdkLog.setTLogEnabled(false);
            TBSdkLog.setPrintLog(false);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        }else if (GlobalVar.mode.equalsIgnoreCase("prod")){
            //线上环境 关闭日志
            TBSdkLog.setPrintLog(false);
            TBSdkLog.setTLogEnabled(false);

            ALog.setPrintLog(false);
            ALog.setUseTlog(false);
        }


        // This uses the same three-way rule as the Mtop switch above: prod gives Release, dev
        // gives PreRelease and anything else gives Daily. needLog is false only for prod.
        MtopSDKInitConfig.Builder builder = MtopSDKInitConfig.newBuilder();
        builder.androidContext(CommonApplication.application).
                onlineIdx(0).dailyIdx(2).
                env(GlobalVar.mode.equalsIgnoreCase("prod") ? MtopEnv.Release : (GlobalVar.mode.equalsIgnoreCase("dev") ? MtopEnv.PreRelease : MtopEnv.Daily)).
                needLog(GlobalVar.mode.equalsIgnoreCase("prod") ? false : (GlobalVar.mode.equalsIgnoreCase("dev") ? true : true)).
                needSPDY(true).needPost(true);

        MtopSDKInitConfig config = builder.build();
        MtopExtSDKHandler.getMtopExtSDKDefault().initConfig(config);

        // This check is independent of mode, so a debug build turns off both global SPDY switches
        // in every environment, after the builder above has asked for SPDY.
        if (GlobalVar.isDebug) {
            SwitchConfig.getInstance().setGlobalSpdySslSwitchOpen(false);
            SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false);
        }

        if (initSession) {
            // This is a third copy of the mode mapping, here onto anet ENV. The TTID is written
            // into GlobalAppRuntimeInfo before SessionCenter.init is called.
            ENV appEnv = GlobalVar.mode.equalsIgnoreCase("prod") ? ENV.ONLINE : (GlobalVar.mode.equalsIgnoreCase("dev") ? ENV.PREPARE : ENV.TEST);
            GlobalAppRuntimeInfo.setTtid(Constant.TTID);
            SessionCenter.init(CommonApplication.application, CommonUtil.getEnvValue(ApiEnvEnum.APPKEY,null) , appEnv);
        }

        // The factory is only stored here; each later create() call returns EasyMtopExtSDK.get().
        JustEasy.setContextFactory(new JustEasy.EasyContextFactory() {
            @Override
            public EasyContext create() {
                return EasyMtopExtSDK.get();
            }
        });
        // This binds login handling to the Mtop instance created above and uses the application
        // argument passed to this method.
        RemoteLogin.setLoginImpl(mtop, MjDefaultLoginImpl.getDefaultLoginImpl(application));
    }


    @Override
    public void run(Application application, HashMap<String, Object> paramsHashMap) {
        // A missing "process" key yields null and therefore initSession false. A non-String value
        // would fail the cast, and paramsHashMap itself must be non-null.
        String process = (String)paramsHashMap.get("process");
        boolean initSession = process != null && process.contains("wml");
        initMtop(application,initSession);
    }
}
