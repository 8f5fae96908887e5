/*
 * This startup task configures the Mtop networking SDK. It sets the app version and creates the
 * default instance. It registers the ttid as the same prefix plus the version name. It binds the
 * "INNER" instance id that WashCarService uses. It then picks the server environment, sets the SDK
 * log switches and calls MtopLog's store setup last.
 */
package com.quanoto.android.mtop;

import android.app.Application;

import com.quanoto.android.abilityidl.abilitynative.MegaApp;
import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.mtop.mtopsdk.common.util.MTOPSdkLog;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.EnvModeEnum;
import com.quanoto.android.mtop.mtopsdk.mtop.global.SDKUtils;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.MtopAccountSiteUtils;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.MtopSetting;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.HashMap;

public class MTOPInitTask extends InheritTaggedTask {
    public static boolean isForCLogin = true;

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        Mtop.setAppKeyIndex(0, 2);
        MtopSetting.setAppVersion(IntimeRuntime.getVersionName());
        Mtop mtopInstance = Mtop.instance(application, "600000@miaojie_android_");
        // The ttid suffix is the version name, so it changes with every app version.
        SDKUtils.registerTtid("600000@miaojie_android_" + IntimeRuntime.getVersionName());
        MtopAccountSiteUtils.bindInstanceId("INNER", "miaojie");

        //设置mtopsdk所处环境,指定是ONLINE还是PREPARE
        final String isDailyDebug = MegaApp.createInstance().getEnv().getData();
        // An env value of "1" selects PREPARE. Any other value, including null, selects ONLINE.
        mtopInstance.switchEnvMode("1".equals(isDailyDebug) ? EnvModeEnum.PREPARE : EnvModeEnum.ONLINE);

        MTOPSdkLog.setTLogEnabled(false);
        MTOPSdkLog.setPrintLog(false);
        MTOPSdkLog.setLogEnable(MTOPSdkLog.LogEnable.DebugEnable);

        //log存储区域设置
        MtopLog.initLogStore();
    }

    @Override
    public String provideTagName() {
        return "MTOPInitTask";
    }
}
