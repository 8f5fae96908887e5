/*
 * Kicks off startup preloading: it initialises the mall A/B data, starts the resource update
 * service, refreshes the core Weex pages, binds to the first-screen download service and, outside
 * test mode, logs in to IM. The binding goes through a private ServiceConnection whose
 * onServiceConnected asks the returned binder for the first-screen data, so that fetch happens
 * only after Android connects the service, not during run.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quatavio.launcher.api.task.OneTimeTask;
import com.taobao.quatavio.aliweex.cache.WeexManager;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.GetMallAbBusiness;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.event.MsgIMLoginEvent;
import com.taobao.quatavio.service.FirstScreenDownloadService;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.quatavio.service.ResourceUpdateService;
import com.taobao.quatavio.utils.LaunchLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 预加载资源
 */
public class InitResourceTask extends OneTimeTask {

    public final static String TAG = "InitResourceTask";

    public InitResourceTask(String pInitTaskId) {
        super(pInitTaskId);
    }

    @Override
    public void run(Application pApplication, HashMap<String, Object> pConfig) {
//预加载资源
        initMallAb();
        LaunchLog.log("开始预加载H5和Weex资源");
        ResourceUpdateService.startService(pApplication.getApplicationContext());
        WeexManager.getInstance().refreshCorePage();

        cacheFirstScreenDataNEW();

        //IM登录
        if (!GlobalVar.mode.equalsIgnoreCase("test")) {
            // The mode check ignores case, so "TEST" or "Test" also skips both the IM login and
            // the login event posted to EventBus.
            IMBundleImpl.getInstance().logIn();
            EventBus.getDefault().post(MsgIMLoginEvent.getLoginSEvent());
        }
    }

    /**************************************************************************************
     *
     *                          初始化首页
     *
     ***************************************************************************************/
    private void cacheFirstScreenDataNEW() {
        FirstScreenServiceConn firstScreenServiceConn = new FirstScreenServiceConn();
        Intent downloadIntent = new Intent(CommonApplication.application, FirstScreenDownloadService.class);
        // BIND_AUTO_CREATE makes Android create the service if it is not running; the binder
        // arrives later in FirstScreenServiceConn.
        CommonApplication.application.bindService(downloadIntent, firstScreenServiceConn, Context.BIND_AUTO_CREATE);
    }

    private void initMallAb() {
        GetMallAbBusiness getMallAbBusiness = new GetMallAbBusiness();
        getMallAbBusiness.initMallAb();
    }

    private class FirstScreenServiceConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName pName, IBinder pService) {
            // Only a binder of the service's own MyBinder type is accepted; any other binder is
            // ignored and no first-screen fetch happens.
            if (pService != null && pService instanceof FirstScreenDownloadService.MyBinder) {
                FirstScreenDownloadService.MyBinder binder = (FirstScreenDownloadService.MyBinder) pService;
                binder.getFirstScreen();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName pName) {
        }
    }
}
