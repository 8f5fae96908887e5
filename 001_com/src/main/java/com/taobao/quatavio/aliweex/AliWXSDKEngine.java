/*
 * Sets up the Weex runtime for the app and registers its native modules and components.
 * initSDKEngine sets custom environment options, including a device height, and forces vertical
 * screens. It then loads the framework script from the WindVane zip-app cache, initializes the
 * engine with an InitConfig and installs a crash listener, and finally registers the first set of
 * modules and components. lazyRegisterModulesAndComponents is a separate public entry point that
 * registers more of them and is not called from here. setCurCrashUrl hands page URLs to the crash
 * listener, so it only has an effect after initSDKEngine has run initFramework.
 */
package com.taobao.quatavio.aliweex;

import android.os.Build;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.packageapp.zipapp.utils.ZipAppUtils;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.adapter.PhenixBasedDrawableLoader;
import com.taobao.quatavio.aliweex.adapter.adapter.WXHttpAdapter;
import com.taobao.quatavio.aliweex.adapter.adapter.WXImgLoaderAdapter;
import com.taobao.quatavio.aliweex.adapter.adapter.WXUserTrackAdapter;
import com.alibaba.aliweex.adapter.module.GeolocationModule;
import com.alibaba.aliweex.adapter.module.WXEventModule;
import com.taobao.quatavio.aliweex.adapter.module.WXUserTrackModule;
import com.taobao.quatavio.aliweex.adapter.module.WXWindVaneModule;
import com.alibaba.aliweex.adapter.module.blur.WXBlurEXModule;
import com.alibaba.aliweex.utils.WXUtil;
import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.taobao.android.inside.plugin.AlipayInsideServiceImpl;
import com.taobao.quatavio.aliweex.adapter.WXCrashReportListener;
import com.taobao.quatavio.aliweex.adapter.module.WXAppMonitorModule;
import com.taobao.quatavio.aliweex.adapter.module.WXCountDownMoudle;
import com.taobao.quatavio.aliweex.adapter.module.WXExceptionModule;
import com.taobao.quatavio.aliweex.adapter.module.WXHudModule;
import com.taobao.quatavio.aliweex.adapter.module.WXLoadingModule;
import com.taobao.quatavio.aliweex.adapter.module.WXLocalPushModule;
import com.taobao.quatavio.aliweex.adapter.module.WXMJNavigatorModule;
import com.taobao.quatavio.aliweex.adapter.module.WXMemberOpenModule;
import com.taobao.quatavio.aliweex.adapter.module.WXMiaoUtils;
import com.taobao.quatavio.aliweex.adapter.module.WXMtopCache;
import com.taobao.quatavio.aliweex.adapter.module.WXMtopModule;
import com.taobao.quatavio.aliweex.adapter.module.WXNaviBar;
import com.taobao.quatavio.aliweex.adapter.module.WXNavigationBarModule;
import com.taobao.quatavio.aliweex.adapter.module.WXParkCarModule;
import com.taobao.quatavio.aliweex.adapter.module.WXPayModule;
import com.taobao.quatavio.aliweex.adapter.module.WXScanModule;
import com.taobao.quatavio.aliweex.adapter.module.WXShareModule;
import com.taobao.quatavio.aliweex.adapter.module.WXTlog;
import com.taobao.quatavio.aliweex.adapter.module.WXUserInfoModule;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.util.ScreenHeightUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.notch.NotchUtil;
import com.taobao.tao.powermsg.outter.PowerMsg4JS;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.component.WXBarrageView;
import com.taobao.weex.ui.component.WXCircularProgress;
import com.taobao.weex.ui.component.WXMJEmbed;
import com.taobao.weex.ui.component.WXMJWeb;
import com.taobao.weex.ui.component.list.WXMJListComponent1;
import com.taobao.weex.ui.view.WXLoadingIndicatorView;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXViewUtils;

public class AliWXSDKEngine extends WXSDKEngine {

    private static final String TAG="AliWXSDKEngine";

    /**
     * Stays null until initFramework creates it, so setCurCrashUrl ignores any URL passed before
     * then.
     */
    private static WXCrashReportListener mWXCrashReportListener;

    /**
     * Built from the Weex SDK version and used as the lookup key in the zip-app cache. It is
     * public and not final, so changing it before initSDKEngine changes which script initFramework
     * requests.
     */
    public static String FRAMEWORK_JS_URL="http://h5.m.taobao.com/app/weex/"+WXEnvironment.WXSDK_VERSION+"/weex.js";

    /**
     * The custom options and the vertical-screen flag are set first so they are already in place
     * when initFramework calls initialize.
     */
    public static void initSDKEngine() {
        WXLogUtils.d(TAG, "[TBWXSDKEngine] initSDKEngine");
        addCustomOptions("appGroup", "AliApp");
        addCustomOptions("appName", "MJ");
        addCustomOptions("AliWeexVersion", "0.0.6.30.chuyi-SNAPSHOT");
        addCustomOptions("infoCollect", "false");
        addCustomOptions("env_exclude_x86", String.valueOf(true));


        // displayHeight is only written to the debug log below; the deviceHeight option comes from
        // ScreenHeightUtil instead.
        int displayHeight = WXViewUtils.getScreenHeight( CommonApplication.sApp);

        // On notched screens add the notch height; for eml-al00 only from API 28 on
        boolean isNotchInScreen = NotchUtil.hasNotchInScreen( CommonApplication.sApp);
        if(isNotchInScreen){
            int notchHeight = NotchUtil.getNotchHeight( CommonApplication.sApp);
            // Build.MODEL is lowercased, so "EML-AL00" matches too. For that model the notch
            // height is added only on API 28 and later, while any other notched model always gets
            // it. For example, a 2244 screen with an 80 notch logs 2324.
            if(!TextUtils.isEmpty(Build.MODEL) && "eml-al00".equals(Build.MODEL.toLowerCase())){
                if(Build.VERSION.SDK_INT >=28){
                    displayHeight+=notchHeight;
                }
            }else{
                displayHeight +=notchHeight;
            }
        }

        int height = ScreenHeightUtil.getFullActivityHeight(CommonApplication.application);
        // Weex custom options take strings, so the height is passed as its decimal text.
        addCustomOptions("deviceHeight", String.valueOf(height));
        LogUtil.logD(TAG,"deviceHeight :"+displayHeight+"    "+"height :"+height);


        // Must be set before initFramework so the engine starts with the vertical-screen setting.
        WXEnvironment.SETTING_FORCE_VERTICAL_SCREEN = true;
        initFramework();
        registerModulesAndComponents();
    }

    private static void registerModulesAndComponents() {
        // All registrations share one try block, so a WXException from any call skips every
        // registration after it.
        try {
            registerModule("mtop", WXMtopModule.class);
            registerModule("miaoUtils", WXMiaoUtils.class);
            registerModule("event", WXEventModule.class);
            registerModule("userTrack", WXUserTrackModule.class);
            registerModule("user", WXUserInfoModule.class);
            registerModule("navigationBar", WXNavigationBarModule.class);
            registerModule("windvane", WXWindVaneModule.class);
            registerModule("navigator", WXMJNavigatorModule.class);
            registerModule("loading", WXLoadingModule.class);

            registerModule("geolocation", GeolocationModule.class);
            registerModule("appMonitor", WXAppMonitorModule.class);

            registerComponent("mjweb", WXMJWeb.class);
            registerComponent("list", WXMJListComponent1.class);
            registerComponent("loading-indicator", WXLoadingIndicatorView.class);
            registerComponent("embed", WXMJEmbed.class,true);

            registerModule("naviBar",WXNaviBar.class);
            registerModule("share",WXShareModule.class);
            registerModule("share",WXShareModule.class);
            registerModule("tlog",WXTlog.class);
            registerModule("cachemtop",WXMtopCache.class);
        } catch (WXException e) {
            // Only the exception's cause is logged, not its message.
            WXLogUtils.e(TAG, "[TBWXSDKEngine] registerModulesAndComponents:" + (e == null ? ""
                    : e.getCause()));
        }
    }


    /**
     * Has to be called by other code after initSDKEngine. It also uses a single try block, so a
     * failure stops the later registrations, including BindingX, the inside-service plugin and the
     * exception and hud modules.
     */
    public static void lazyRegisterModulesAndComponents(){
        try {
            registerComponent("circularprogress", WXCircularProgress.class);
            registerComponent("magicbarrage", WXBarrageView.class);
            registerModule("aliPay",WXPayModule.class);
            registerModule("localPush", WXLocalPushModule.class);
            registerModule("powermsg", PowerMsg4JS.class);

            registerModule("scan",WXScanModule.class);
            registerModule("countDown4Pay",WXCountDownMoudle.class);
            registerModule("365Pass",WXMemberOpenModule.class);

            registerModule("parkCar",WXParkCarModule.class);
            registerModule("blurEx", WXBlurEXModule.class);
            // BindingX registers its own Weex plugin rather than going through registerModule.
            BindingX.register();
            new AlipayInsideServiceImpl().registerModule();

            registerModule("exception",WXExceptionModule.class);
            registerModule("hud", WXHudModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the framework script, builds or reuses an InitConfig, initializes the engine, and
     * then attaches the crash listener.
     */
    private static void initFramework() {
        // Load the weex framework js from the WindVane zip app cache
        String assetSource = null;
        try {
            // ZipAppUtils reads from GlobalConfig.context, so it is filled from AliWeex's
            // application when it is still unset.
            if (GlobalConfig.context == null) {
                GlobalConfig.context = com.alibaba.aliweex.AliWeex.getInstance().getApplication();
            }
            // A null or empty result is only logged. assetSource is still handed to setFramework,
            // and because Throwable is caught, a cache failure never stops initialization.
            assetSource = ZipAppUtils.getStreamByUrl("weex", FRAMEWORK_JS_URL);
            if (TextUtils.isEmpty(assetSource)) {
                WXLogUtils.e(TAG, "TBWXSDKEngine: WV obtain  FRAMEWORK_JS failed");
            }

        } catch (Throwable e) {
            WXLogUtils.e(TAG, "TBWXSDKEngine:" + e.getMessage());
        }

        com.alibaba.aliweex.AliWeex instence = com.alibaba.aliweex.AliWeex.getInstance();
        initialize(
                instence.getApplication(),
                instence.getInitConfig() == null ?
                        new InitConfig.Builder()
                                .setImgAdapter(instence.getImgLoaderAdapter() == null ? new WXImgLoaderAdapter()
                                        : instence.getImgLoaderAdapter())
                                .setHttpAdapter(instence.getHttpAdapter() == null ? new WXHttpAdapter()
                                        : instence.getHttpAdapter())
                                .setUtAdapter(new WXUserTrackAdapter())
                                .setFramework(assetSource)
                                .setDrawableLoader(WXUtil.classLoadable("com.taobao.phenix.intf.Phenix") ? new PhenixBasedDrawableLoader() : null)
                                .build() : instence.getInitConfig()
                );

        try {
            // The listener is created after initialize. If construction or installation throws,
            // the error is only printed and engine setup has already finished.
            mWXCrashReportListener = new WXCrashReportListener();
            MotuCrashReporter.getInstance().setCrashCaughtListener(mWXCrashReportListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Synchronized on the class so that concurrent callers add URLs to the listener one at a time.
     */
    synchronized public static void setCurCrashUrl(String url) {
        if (mWXCrashReportListener != null) {
            mWXCrashReportListener.addWXUrl(url);
        }
    }

}
