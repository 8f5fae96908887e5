/*
 * Starts the WindVane hybrid web container for the current build mode. It picks the environment
 * from GlobalVar.mode and fills WVAppParams with device ids, the environment app key, the channel
 * id, a fixed app tag and the version name. It then initializes the SDK and sets up its APIs,
 * debug support, package apps, JS APIs and config manager in turn. doTask records InitWindVaneJob
 * as true only when every step returns.
 */
package com.taobao.shoppingstreets.etc.initJob;

import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.debug.WVDebug;
import android.taobao.windvane.extra.config.TBConfigManager;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.util.PhoneInfo;

import com.taobao.quatavio.etc.initJob.BaseInitJob;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.SystemUtil;

public class InitWindVaneJob extends BaseInitJob {
    @Override
    public void doTask(String s) {
        initWindVane();
        InitJobMap.getInstance().put("InitWindVaneJob", true);
    }

    private void initWindVane() {
        WindVaneSDK.openLog(GlobalVar.isDebug);
        //set sdk env settings
        if (GlobalVar.mode.equals("test")) {
            WindVaneSDK.setEnvMode(EnvEnum.DAILY);
        } else if (GlobalVar.mode.equals("dev")) {
            WindVaneSDK.setEnvMode(EnvEnum.PRE);
        } else {
            WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
        }
        //init params
        WVAppParams wvParams = new WVAppParams();
        try {
            wvParams.imei = PhoneInfo.getImei(CommonApplication.application);
            wvParams.imsi = PhoneInfo.getImsi(CommonApplication.application);
        } catch (Exception e) {
            // If either lookup throws, both ids become empty strings, so an IMEI already read is
            // dropped when only the IMSI fails.
            wvParams.imei = "";
            wvParams.imsi = "";
        }
        wvParams.appKey = CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null);
        wvParams.ttid = Constant.TTID;
        wvParams.appTag = "QuataVio";
        wvParams.appVersion = SystemUtil.getVersionName();
        //init windvane
        WindVaneSDK.init(CommonApplication.application, wvParams);
        WVAPI.setup();
        WVDebug.init();
        // The package-app config is registered before WVPackageAppManager is initialized below.
        WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
        //init packageapp
        WVPackageAppManager.getInstance().init(CommonApplication.application.getApplicationContext(), true);
        TBJsApiManager.initJsApi();
        TBConfigManager.getInstance().init(CommonApplication.application.getApplicationContext());
    }
}
