/*
 * Boots the Weex runtime for the app. initSDKEngine first runs the base engine setup, then starts
 * HC with an adapter whose action-bar callback does nothing. It then registers the app's native
 * modules, components and one JS service, and publishes the app name and a device height as custom
 * options. lazyRegisterModulesAndComponents holds a second batch of registrations that callers
 * trigger on their own. The script from getMegabilityBridgeJsCode and the "MJWXMegaBridge" module
 * are two ends of one bridge, so their names must stay in step.
 */
package com.taobao.quatavio.aliweex;

import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.middleware.MiddlewareHubStorage;
import com.taobao.quatavio.aliweex.AliWXSDKEngine;
import com.alibaba.aliweex.adapter.module.GeolocationModule;
import com.alibaba.aliweex.adapter.module.WXEventModule;
import com.taobao.quatavio.aliweex.adapter.module.WXUserTrackModule;
import com.taobao.quatavio.aliweex.adapter.module.WXWindVaneModule;
import com.alibaba.aliweex.adapter.module.blur.WXBlurEXModule;
import com.alibaba.aliweex.hc.HC;
import com.alibaba.aliweex.hc.HCConfig;
import com.alibaba.aliweex.hc.IHCModuleAdapter;
import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.taobao.android.inside.plugin.AlipayInsideServiceImpl;
import com.taobao.avplayer.DWLauncher1;
import com.taobao.avplayer.component.weex.WXInteractiveComponent;
import com.taobao.quatavio.aliweex.adapter.module.IMModule;
import com.taobao.quatavio.aliweex.adapter.module.IMSendGoodsModule;
import com.taobao.quatavio.aliweex.adapter.module.SelectAddress;
import com.taobao.quatavio.aliweex.adapter.module.WXALiveModule;
import com.taobao.quatavio.aliweex.adapter.module.WXAppMonitorModule;
import com.taobao.quatavio.aliweex.adapter.module.WXClipboardModule;
import com.taobao.quatavio.aliweex.adapter.module.WXCountDownMoudle;
import com.taobao.quatavio.aliweex.adapter.module.WXExceptionModule;
import com.taobao.quatavio.aliweex.adapter.module.WXHudModule;
import com.taobao.quatavio.aliweex.adapter.module.WXImageBrowserMoudle;
import com.taobao.quatavio.aliweex.adapter.module.WXLoadingModule;
import com.taobao.quatavio.aliweex.adapter.module.WXLocalPushModule;
import com.taobao.quatavio.aliweex.adapter.module.WXMJNavigatorModule;
import com.taobao.quatavio.aliweex.adapter.module.WXMegaBridgeModule;
import com.taobao.quatavio.aliweex.adapter.module.WXMemberOpenModule;
import com.taobao.quatavio.aliweex.adapter.module.WXMiaoUtils;
import com.taobao.quatavio.aliweex.adapter.module.WXMtopCache;
import com.taobao.quatavio.aliweex.adapter.module.WXNaviBar;
import com.taobao.quatavio.aliweex.adapter.module.WXNavigationBarModule;
import com.taobao.quatavio.aliweex.adapter.module.WXPayModule;
import com.taobao.quatavio.aliweex.adapter.module.WXPublisherModule;
import com.taobao.quatavio.aliweex.adapter.module.WXScanModule;
import com.taobao.quatavio.aliweex.adapter.module.WXScheduleModule;
import com.taobao.quatavio.aliweex.adapter.module.WXShareModule;
import com.taobao.quatavio.aliweex.adapter.module.WXTlog;
import com.taobao.quatavio.aliweex.adapter.module.WXTradeModule;
import com.taobao.quatavio.aliweex.adapter.module.WXUserInfoModule;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.megability.Megability;
import com.taobao.quatavio.megability.MiddleWareMegability;
import com.taobao.quatavio.util.ScreenUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.notch.NotchUtil;
import com.taobao.tao.powermsg.outter.PowerMsg4JS;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.component.WXBarrageView;
import com.taobao.weex.ui.component.WXCircularProgress;
import com.taobao.weex.ui.component.WXHtmlView;
import com.taobao.weex.ui.component.WXImage;
import com.taobao.weex.ui.component.WXMJEmbed;
import com.taobao.weex.ui.component.WXMJRefreshView;
import com.taobao.weex.ui.component.WXMJWeb;
import com.taobao.weex.ui.component.list.WXMJListComponent1;
import com.taobao.weex.ui.view.WXLoadingIndicatorView;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;

/**
 * Holds only static members and keeps no instance state, so its effects land in the global Weex
 * engine registries and options.
 */
public class MyAliWXSDKEngine {


    /**
     * Shared tag for both the WXLogUtils and MJLogUtil messages below.
     */
    private static final String TAG = "MyAliWXSDKEngine";

    /**
     * Pages can only use module and component names after they are registered here, so this must
     * run before they render. AliWXSDKEngine.initSDKEngine runs first, so the app's registrations
     * are added on top of the base engine setup.
     */
    public static void initSDKEngine() {
        AliWXSDKEngine.initSDKEngine();
        try {
            // Any exception from HC setup is caught and dropped, so the registration step below
            // still runs.
            HC.getInstance().init(new IHCModuleAdapter() {
                @Override
                public void updateActionBar(FragmentActivity fragmentActivity, HCConfig hcConfig) {

                }
            });
        } catch (Exception e) {
        }
         // Registration stops at the first WXException inside this helper, so entries listed after
         // a failing one are left out.
         registerModulesAndComponents();
        WXLogUtils.d(TAG, "[TBWXSDKEngine] initSDKEngine");

        // Custom options are passed to the Weex environment as string pairs; "appName" is fixed to
        // MJ.
        WXSDKEngine.addCustomOptions("appName", "MJ");

        // Screen height, plus the notch height where a notch exists; this figure is only written
        // to the debug log, while "deviceHeight" is built from newheight.
        int height = WXViewUtils.getScreenHeight(CommonApplication.sApp);

        if (NotchUtil.hasNotchInScreen(CommonApplication.sApp))
        {
            int result = NotchUtil.getNotchHeight(CommonApplication.sApp);
            // Build.MODEL is lower-cased before comparing, so any capitalisation of that model
            // name matches; 28 is the API level of Android 9.
            if (!TextUtils.isEmpty(Build.MODEL) && "eml-al00".equals(Build.MODEL.toLowerCase()) && Build.VERSION.SDK_INT < 28){
                // 该机型在android9之下不加刘海高度
            } else{
                height += result;
            }

        }

        // Full activity height minus the navigation bar when one is shown, e.g. 2340 with a 126
        // bar gives 2214; with no bar, 2340 is sent unchanged.
        int newheight = ScreenUtil.getFullActivityHeight(CommonApplication.application);
        if (ScreenUtil.isNavigationBarExist(CommonApplication.application)) {
            newheight -= ScreenUtil.getNavigationBarHeight(CommonApplication.application);
        }
        // Sent as a decimal string because custom options hold string values.
        WXSDKEngine.addCustomOptions("deviceHeight", String.valueOf(newheight));

        MJLogUtil.logD(TAG, "deviceHeight :" + height + "    height :" + newheight);
        // Static flag set once here; it stays true for the rest of the process.
        WXEnvironment.SETTING_FORCE_VERTICAL_SCREEN=true;
    }


    /**
     * A second batch of registrations that initSDKEngine does not call, so callers choose when it
     * runs. One try wraps every entry, so a WXException skips all later ones, including the
     * BindingX and Alipay Inside registrations, and is only printed.
     */
    public static void lazyRegisterModulesAndComponents() {
        try {
            WXSDKEngine.registerComponent("circularprogress", WXCircularProgress.class);
            WXSDKEngine.registerComponent("magicbarrage", WXBarrageView.class);

            WXSDKEngine.registerModule("aliPay", WXPayModule.class);
            WXSDKEngine.registerModule("localPush", WXLocalPushModule.class);
            WXSDKEngine.registerModule("powermsg", PowerMsg4JS.class);
            WXSDKEngine.registerModule("scan", WXScanModule.class);
            WXSDKEngine.registerModule("countDown4Pay", WXCountDownMoudle.class);
            WXSDKEngine.registerModule("365Pass", WXMemberOpenModule.class);
            WXSDKEngine.registerModule("imageBrowser", WXImageBrowserMoudle.class);
            WXSDKEngine.registerModule("blurEx", WXBlurEXModule.class);
            BindingX.register();
            new AlipayInsideServiceImpl().registerModule();
            WXSDKEngine.registerModule("exception", WXExceptionModule.class);
            WXSDKEngine.registerModule("hud", WXHudModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from initSDKEngine. Besides modules and components, it installs the ability and
     * middleware hubs, registers the megaBridge JS service and starts DWLauncher1. All of this
     * sits in one try, so a WXException part way through leaves every later step undone and only
     * its cause is logged.
     */
    private static void registerModulesAndComponents() {
        try {
            WXSDKEngine.registerModule("miaoUtils", WXMiaoUtils.class);
            WXSDKEngine.registerModule("IMSendGoods", IMSendGoodsModule.class);
            WXSDKEngine.registerModule("IMModule", IMModule.class);
            WXSDKEngine.registerModule("Schedule", WXScheduleModule.class);

            WXSDKEngine.registerModule("mjLive", WXALiveModule.class);
            WXSDKEngine.registerModule("trade", WXTradeModule.class);
            WXSDKEngine.registerModule("mjPasteboard", WXClipboardModule.class);
            WXSDKEngine.registerModule("event", WXEventModule.class);
            WXSDKEngine.registerModule("userTrack", WXUserTrackModule.class);
            WXSDKEngine.registerModule("user", WXUserInfoModule.class);
            WXSDKEngine.registerModule("navigationBar", WXNavigationBarModule.class);
            WXSDKEngine.registerModule("windvane", WXWindVaneModule.class);
            WXSDKEngine.registerModule("navigator", WXMJNavigatorModule.class);
            WXSDKEngine.registerModule("loading", WXLoadingModule.class);
            WXSDKEngine.registerModule("geolocation", GeolocationModule.class);
            WXSDKEngine.registerModule("appMonitor", WXAppMonitorModule.class);
            WXSDKEngine.registerModule("selectAddress", SelectAddress.class);
            WXSDKEngine.registerModule("publisher", WXPublisherModule.class);
            // The megaBridge script requires a module by exactly this name, so renaming it makes
            // every __megabilityBridge call do nothing.
            WXSDKEngine.registerModule("MJWXMegaBridge", WXMegaBridgeModule.class);
            // Puts the app's Megability and MiddleWareMegability objects into their global
            // storages; an earlier WXException would skip both.
            AbilityHubStorage.setAbilityHub(new Megability());
            MiddlewareHubStorage.setMiddlewareHub(new MiddleWareMegability());
            WXSDKEngine.registerComponent("mjweb", WXMJWeb.class);
            WXSDKEngine.registerComponent("htmlText", WXHtmlView.class);
            WXSDKEngine.registerComponent("list", WXMJListComponent1.class);
            WXSDKEngine.registerComponent("refresh", WXMJRefreshView.class);



            WXSDKEngine.registerComponent("loading-indicator", WXLoadingIndicatorView.class);
            // Passes an extra true flag, unlike the two-argument component calls around it.
            WXSDKEngine.registerComponent("embed", WXMJEmbed.class, true);
            WXSDKEngine.registerModule("naviBar", WXNaviBar.class);

            WXSDKEngine.registerModule("share", WXShareModule.class);
            WXSDKEngine.registerModule("tlog", WXTlog.class);

            WXSDKEngine.registerModule("cachemtop", WXMtopCache.class);
            // One holder using WXImage's own Creator serves both tag names, "image" and "img".
            WXSDKEngine.registerComponent(new SimpleComponentHolder(WXImage.class, new WXImage.Creator()), false, "image", "img");
            WXSDKEngine.registerComponent("videoplus", WXInteractiveComponent.class);
            // This name matches the one inside the script's service.register call; the empty map
            // passes no options.
            WXSDKEngine.registerService(
                    "megaBridge"/* same string with js */,
                    getMegabilityBridgeJsCode(),
                    new HashMap<String, Object>()
            );
            // Starts DWLauncher1 with the application and null as its second argument.
            new DWLauncher1().init(CommonApplication.sApp, null);
        } catch (WXException e) {
            WXLogUtils.e(TAG, "[TBWXSDKEngine] registerModulesAndComponents:" + e.getCause());
        }
    }

    /**
     * Builds the service script. Each megaBridge instance exposes __megabilityBridge, which
     * forwards the ability name, API name, params and the success, failure and on callbacks to
     * callMegaBridge on the MJWXMegaBridge module. If env is missing, env.weex has no
     * requireModule function, or the module lookup returns nothing, the call does nothing and
     * returns undefined, so no callback fires. The instance id is passed along but never read.
     */
    public static String getMegabilityBridgeJsCode() {
        return "function megabilityBridge(\n" +
                "  id,\n" +
                "  env,\n" +
                "  abilityName,\n" +
                "  apiName,\n" +
                "  params,\n" +
                "  success,\n" +
                "  failure,\n" +
                "  on\n" +
                ") {\n" +
                "  if (env) {\n" +
                "    if (env.weex && typeof env.weex.requireModule === 'function') {\n" +
                "      var mjApp = env.weex.requireModule('MJWXMegaBridge');\n" +
                "      if (mjApp) {\n" +
                "        mjApp.callMegaBridge(\n" +
                "          abilityName,\n" +
                "          apiName,\n" +
                "          params,\n" +
                "          success,\n" +
                "          failure,\n" +
                "          on\n" +
                "        );\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "\n" +
                "service.register(\"megaBridge\" /* same string with native */, {\n" +
                "  create: function(id, env, config) {\n" +
                "    return {\n" +
                "      instance: {\n" +
                "        __megabilityBridge: function(abilityName, apiName, params, success, failure,on) {\n" +
                "          return megabilityBridge(id, env, abilityName, apiName,  params,success,failure,on)\n" +
                "        }\n" +
                "       }\n" +
                "    }\n" +
                "  },\n" +
                "})";
    }
}
