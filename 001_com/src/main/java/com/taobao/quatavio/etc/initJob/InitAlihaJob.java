/*
 * Starts the high-availability SDK through AliHaAdapter. doTask calls init, records completion in
 * InitJobMap, then enables debug mode, and logs any exception. init sets the remote-debug log
 * settings, starts with the crash reporter plugin, records the boot path, removes two plugins and
 * starts again with a fresh config.
 */
package com.taobao.quatavio.etc.initJob;

import android.app.Application;
import android.util.Log;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.alibaba.ha.adapter.Plugin;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.utils.CommonUtil;

public class InitAlihaJob extends BaseInitJob {
    private static final String Tag = InitAccsJob.class.getSimpleName();

    @Override
    public void doTask(String args) {
        Log.e(Tag,"初始化emas高可用sdk");
        try {
            init(CommonApplication.sApp);
            InitJobMap.getInstance().put("InitAlihaJob", true);
            openDebug(true);
        } catch (Exception e) {
            Log.e(Tag,"InitAlihaJob  faild exception :" + e.fillInStackTrace());
        }
    }

    public static void init(Application application) {
        // The tLogService settings are applied before either start call.
        AliHaAdapter.getInstance().tLogService.changeRemoteDebugOssBucket("motu-debug-log");
        AliHaAdapter.getInstance().tLogService.changeAccsServiceId("ha-remote-debug");
        AliHaAdapter.getInstance().tLogService.changeRasPublishKey(GlobalVar.emasKey);
        AliHaAdapter.getInstance().startWithPlugin(buildAliHaConfig(application), Plugin.crashreporter);
        // The boot path is stamped with the current time at init.
        AliHaAdapter.getInstance().telescopeService.setBootPath(new String[]{"com.taobao.quatavio.activity.InitActivity"}, System.currentTimeMillis());
        AliHaAdapter.getInstance().removePugin(Plugin.ut);
        AliHaAdapter.getInstance().removePugin(Plugin.onlineMonitor);
        // A new config is built for this second start rather than reusing the first one.
        AliHaAdapter.getInstance().start(buildAliHaConfig(application));
        // doTask also records this key, so the flag is set twice when init runs through doTask.
        InitJobMap.getInstance().put("InitAlihaJob", true);
    }

    private static AliHaConfig buildAliHaConfig(Application application) {
        AliHaConfig aliHaConfig = new AliHaConfig();
        aliHaConfig.isAliyunos = false;
        // The app key comes from the environment lookup with a null default. The user nick is left
        // null.
        aliHaConfig.appKey = CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null);
        aliHaConfig.userNick = null;
        aliHaConfig.channel = Constant.TTID;
        aliHaConfig.application = application;
        aliHaConfig.appVersion = GlobalVar.versionName;
        aliHaConfig.context = application.getApplicationContext();
        return aliHaConfig;
    }


    public static void openDebug(boolean openDebug) {
        AliHaAdapter.getInstance().openDebug(openDebug);
    }
}
