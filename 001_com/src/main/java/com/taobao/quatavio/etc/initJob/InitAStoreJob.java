/*
 * Startup job that wires adapters into the Halo engine singleton and registers the app with UT
 * analytics. init sets the track adapter, then the nav and login adapters, then the UT
 * application, and then the image, monitor and Mtop network adapters, all on
 * HaloEnginePlugin.INSTANCE. doTask runs init and then marks the job done in InitJobMap. Login and
 * logout calls go to the Login class, while login state is read from TaobaoLoginUserInfo.
 */
package com.taobao.quatavio.etc.initJob;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.halo.base.plugin.AppMonitorAdapter;
import com.alibaba.android.halo.base.plugin.DefaultSkypictAdapter;
import com.alibaba.android.halo.base.plugin.HaloEnginePlugin;
import com.alibaba.android.halo.base.plugin.MtopNetworkAdapter;
import com.alibaba.android.halo.base.plugin.routeAdapter.HaloLoginAdapter;
import com.alibaba.android.halo.base.plugin.routeAdapter.HaloNavAdapter;
import com.alibaba.android.halo.base.plugin.routeAdapter.HaloTrackAdapter;
import com.alibaba.android.halo.base.plugin.util.TrackParams;
import com.taobao.login4android.Login;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.utils.TaobaoLoginUserInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.utils.CommonUtil;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public class InitAStoreJob extends BaseInitJob {

    public static final String Tag = "InitAStoreJob";

    private void init() {
        initTracker();
        initRouter();
        initUT();

        HaloEnginePlugin.INSTANCE.setSkypictAdapter(new DefaultSkypictAdapter());
        HaloEnginePlugin.INSTANCE.setMonitorAdapter(new AppMonitorAdapter());
        HaloEnginePlugin.INSTANCE.setNetworkAdapter(new MtopNetworkAdapter(CommonApplication.sApp));
    }

    private void initRouter() {
        HaloEnginePlugin.INSTANCE.setNavAdapter(new HaloNavAdapter() {

            @Override
            public void navTo(Context context, String url, int requestCode, Bundle bundle, String phase, int avoidCheckHalo) {
            }
        });
        HaloEnginePlugin.INSTANCE.setLoginAdapter(new HaloLoginAdapter() {

            @Override
            public void login() {
                // The no-argument form delegates as login(false), so it passes false for
                // showLoginUI.
                Login.login(false);
            }

            @Override
            public void login(boolean showLoginUI) {
                Login.login(showLoginUI);
            }

            @Override
            public void logout() {
                Login.logout();
            }

            @Override
            public boolean isLogin() {
                // Login state and the user id are read from TaobaoLoginUserInfo, not from the
                // Login class used for login and logout.
                return TaobaoLoginUserInfo.isLogin();
            }

            @Override
            public String getUserId() {
                return TaobaoLoginUserInfo.getUserId();
            }
        });

    }

    private void initTracker() {
        HaloEnginePlugin.INSTANCE.setTrackAdapter(new HaloTrackAdapter() {
            @Override
            public void clickTrack(String pageName, String eventName, TrackParams params) {
                // Click events are forwarded unchanged to the base HaloTrackAdapter.
                super.clickTrack(pageName, eventName, params);
            }

            @Override
            public void exposeTrack(String pageName, String eventName, TrackParams params) {
            }
        });
    }

    private void initUT() {
        // UT queries this IUTApplication for its settings. Every answer is a constant except the
        // request authentication, which is built from the APPKEY environment value.
        UTAnalytics.getInstance().setAppApplicationInstance(CommonApplication.sApp, new IUTApplication() {
            @Override
            public boolean isUTLogEnable() {
                return true;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                return false;
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                // No crash listener is supplied, even though isUTCrashHandlerDisable returns
                // false.
                return null;
            }

            @Override
            public String getUTAppVersion() {
                // The version reported to UT is a fixed string, not one read from the package.
                return "1.0.0";
            }

            @Override
            public String getUTChannel() {
                return null;
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                // Builds a new authentication object on every call, using the APPKEY value from
                // CommonUtil.getEnvValue.
                return new UTSecuritySDKRequestAuthentication(CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, "APPKEY_PLACEHOLDER"));
            }
        });
    }

    @Override
    public void doTask(String processName) {
        // init sets all the adapters before the completion flag is written, so InitJobMap shows
        // true only after init returns without throwing.
        init();
        InitJobMap.getInstance().put("InitAStoreJob", true);
    }

    @Override
    public String getName() {
        return "Job_tAStore";
    }

}
