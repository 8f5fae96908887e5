/*
 * Debug screen whose button handlers each exercise one native ability and mostly report the
 * outcome in a toast: an MTOP request, in-app navigation, H5 popups, environment data, an external
 * browser, screen metrics, network listening and a permission request. Each handler takes a View
 * argument, and none is registered anywhere in this class. The lifecycle overrides bracket each
 * super call with launch and page tracing markers, so the tracing SDKs time each framework phase.
 */
package com.quanoto.android.miaojie_live_bundle.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.ability.NavigatorActionResult;
import com.quanoto.android.abilityidl.ability.NetworkStatus;
import com.quanoto.android.abilityidl.ability.PermissionRequestPerEvent;
import com.quanoto.android.abilityidl.ability.PermissionRequestPerParams;
import com.quanoto.android.abilityidl.ability.StdPopConfig;
import com.quanoto.android.abilityidl.ability.StdPopURLPopParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaNavigatorActionEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaNetworkListener;
import com.quanoto.android.abilityidl.abilitynative.IMegaPermissionRequestPerEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaStdPopEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaApp;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.abilityidl.abilitynative.MegaNetwork;
import com.quanoto.android.abilityidl.abilitynative.MegaPermission;
import com.quanoto.android.abilityidl.abilitynative.MegaScreen;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.quanoto.android.abilityidl.abilitynative.MegaSystem;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.modular_framework.nav.Nav;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BundleLiveDebugActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Launch tracing is marked before page tracing begins, so the launch measurement also
        // covers the whole page-level onCreate span.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // The layout is inflated inside the traced span, so its inflation cost counts toward the
        // onCreate measurement.
        setContentView(R.layout.lv_activity_live_debug);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    public void onMtopTest(View view) {
        // The request is identified only by an API name and version "1.0"; no payload fields are
        // set before sending.
        MTOPRequestParams mtopParams = MTOPRequestParams.createInstanceOrNull("mtop.mos.venus.live.square.homepage", "1.0");
        // A new MegaMTOP instance is created on each click, and results come back through the
        // callback rather than as a return value.
        MegaMTOP.createInstance().requestData(mtopParams, new IMegaMTOPRequestDataEvents() {
            /**
             * 网络请求成功回调
             */
            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                String dataStr = JSON.toJSONString(mtopReceiveDataResult.data);
                JSON.parseObject(dataStr);
            }

            /**
             * 网络请求报错回调
             */
            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                // Failure shows the message from the result's errorInfo as a long toast.
                Toast.makeText(BundleLiveDebugActivity.this, mtopReceiveDataResult.errorInfo.errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void liveAudience(View view) {
        // Opens the audience page through the app's own URI scheme, with fixed liveId and
        // explainId query parameters.
        Nav.from(this).toUri("miaojie://live/audience?liveId=301734580840060&explainId=10497852");
    }

    public void liveAnchor(View view) {
        // Opens the anchor page through the same scheme, passing only a fixed liveId.
        Nav.from(this).toUri("miaojie://live/anchor?liveId=301734580836006");
    }

    public void onNavTest(View view) {

        // Both callbacks delegate to the interface's default implementations, so the outcome of
        // opening the demo route is not handled here.
        MegaNavigator.createInstance().openURL("miaojie://live_bundle/demo", new IMegaNavigatorActionEvents() {
            /**
             * 操作成功回调
             */
            @Override
            public void onResult(NavigatorActionResult navigatorActionResult) {
                IMegaNavigatorActionEvents.super.onResult(navigatorActionResult);
            }

            /**
             * 操作错误
             */
            @Override
            public void onError(ErrorResult errorResult) {
                IMegaNavigatorActionEvents.super.onError(errorResult);
            }
        });

        MegaNavigator.createInstance().openURL("", null);
    }

    public void onStdH5Test(View view) {
        // This uses the showH5 overload that takes a plain URL and a popup id; openGoodsBagStdPop
        // uses the overload that takes a params object carrying a style config.
        MegaStdPop.createInstance().showH5(this, "https://pages-a.example/app/o2o/rax-live-manage/LiveRoomGoods?liveId=512295817501&userId=123456&isHost=0&popupH=1272&hasClose=true&maskClickHide=true", "test_id", new IMegaStdPopEvents() {

            @Override
            public void onClose(Map<String, ?> map) {
                Toast.makeText(BundleLiveDebugActivity.this, "onClose", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Toast.makeText(BundleLiveDebugActivity.this, "onError", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onEnvTest(View view) {
        // The cast requires getEnv().getData() to return a CharSequence; any other type throws
        // ClassCastException at this line.
        Toast.makeText(this, (CharSequence) MegaApp.createInstance().getEnv().getData(), Toast.LENGTH_SHORT).show();
    }

    public void onSystemTest(View view) {
        // Only the error path is overridden, so a successful open gives no feedback.
        MegaSystem.createInstance().openBrowser("https://www.baidu.com", new IMegaAbilityCallback() {
            @Override
            public void onError(ErrorResult errorResult) {
                Toast.makeText(BundleLiveDebugActivity.this, "打开失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onScreenTest(View view) {
        // The status bar height is appended exactly as returned, with no unit conversion.
        Toast.makeText(this, "状态栏高度：" + MegaScreen.createInstance().getStatusBarHeight(), Toast.LENGTH_SHORT).show();
    }

    public void onNetworkTest(View view) {
        // The listener is registered under the key "test_id" and nothing in this class removes it,
        // so later status changes keep showing the network type.
        MegaNetwork.createInstance().addStatusChangeListener("test_id", new IMegaNetworkListener() {

            @Override
            public void statusChangeCallback(NetworkStatus networkStatus) {
                Toast.makeText(BundleLiveDebugActivity.this, "网络状态发生变化:" + networkStatus.networkType, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Toast.makeText(BundleLiveDebugActivity.this, "onError", Toast.LENGTH_SHORT).show();

            }
        });
    }

    public void onPermissionTest(View view) {
        List<String> list = new ArrayList<>();
        // The permission is given by its bare constant name, not the full android.permission
        // string.
        list.add("ACCESS_FINE_LOCATION");
        PermissionRequestPerParams permissionParams = PermissionRequestPerParams.createInstanceOrNull(list, "live_bundle");
        permissionParams.message = "测试请求权限";
        MegaPermission.createInstance().requestPermission(permissionParams, new IMegaPermissionRequestPerEvents() {
            @Override
            public void onSuccess(PermissionRequestPerEvent permissionRequestPerEvent) {
                // onSuccess serializes the whole result map with the JSON library for display,
                // while onResult shows only a fixed label.
                Toast.makeText(BundleLiveDebugActivity.this, JSONObject.toJSONString(permissionRequestPerEvent.result), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Toast.makeText(BundleLiveDebugActivity.this, "onError", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResult(PermissionRequestPerEvent permissionRequestPerEvent) {
                Toast.makeText(BundleLiveDebugActivity.this, "onResult", Toast.LENGTH_SHORT).show();

            }
        });
    }

    public void openGoodsBagStdPop(View view) {

        // The params-object form is used so that a popup config can be attached; "goods_bag_id" is
        // the id passed for this popup.
        StdPopURLPopParams stdPopURLPopParams = StdPopURLPopParams.createInstanceOrNull("https://pages-b.example/app/o2o/rax-live-manage/LiveRoomGoods?wh_weex=true&weex_mode=dom&liveId=301734580877001&userId=123456&isHost=1&popupH=1272&hasClose=true&maskClickHide=true&pushType=3", "goods_bag_id");
        // The config makes the popup a bottom sheet attached to the activity: bottom gravity, a
        // bottom in/out animation, a colour background mode, a white content background with
        // 15-unit corners, and panning disabled.
        StdPopConfig config = StdPopConfig.createInstanceOrNull();
        config.attachMode = "activity";
        config.animation = "bottomInOut";
        config.backgroundMode = "color";
        config.gravity = "bottom";
        config.panEnable = false;
        config.contentBackColor = "#ffffff";
        config.cornerRadius = 15f;
        // The config only takes effect because it is attached to the params before showH5 is
        // called.
        stdPopURLPopParams.popConfig = config;

        MegaStdPop.createInstance().showH5(this,stdPopURLPopParams, new IMegaStdPopEvents() {
            @Override
            public void onClose(Map<String, ?> mapData) {

            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Errors show the ErrorResult message, while the close callback deliberately does
                // nothing.
                Toast.makeText(BundleLiveDebugActivity.this,errorResult.getMsg(),Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is forwarded to the push auto-tracking helper after the framework has
        // handled it.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        // Pause is bracketed by page-trace begin and end calls, so the tracing SDK measures the
        // framework's own onPause.
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // The launch trace runs after resume completes and passes false as its last flag, whereas
        // every other launch trace call in this class passes true.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
