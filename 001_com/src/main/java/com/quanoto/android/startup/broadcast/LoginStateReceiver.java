/*
 * Reacts to login broadcasts by action name. A successful login reports the registration source
 * and, once per stored flag, a first-login event. A user-info refresh caches the profile, commits
 * tracking events, starts background requests, posts EventBus events and schedules home-page
 * prompt behaviors. A logout clears the guide-tab flags. The static hasVisitedGoodsDetail is
 * shared between a navigation processor that sets it and a timer that reads it. The KV namespace
 * "track_report_biz" holds the first-login flag and the last reported coordinates.
 */
package com.quanoto.android.startup.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.LocationData;
import com.quanoto.android.abilityidl.ability.LocationRequestLocationParams;
import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaLocationRequestLocationEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaApp;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.abilityidl.abilitynative.MegaLocation;
import com.quanoto.android.abilityidl.abilitynative.MegaTrack;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.miaojie_compat.util.OrangeUtils;
import com.quanoto.android.miaojie_compat.util.RTCUtils;
import com.quanoto.android.modular_framework.nav.NavContext;
import com.quanoto.android.modular_framework.nav.NavProcessor;
import com.quanoto.android.modular_framework.processors.CustomerProcessor;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.quatavio.business.InitializeDeliverAddressRequest;
import com.taobao.quatavio.business.datatype.UserExtraInfo;
import com.taobao.shoppingstreets.service.LoginService;
import com.quanoto.android.startup.promotionpopup.BehaviorManager;
import com.quanoto.android.startup.promotionpopup.BehaviorType;
import com.quanoto.android.startup.report.JuLangReportManager;
import com.quanoto.android.startup.report.JuLangReportType;
import com.quanoto.android.startup.report.TrackSourceManager;
import com.quanoto.android.startup.report.TrackSourceType;
import com.quanoto.android.startup.utils.ConfigCenter;
import com.quanoto.android.startup.utils.KeyStoreHelper;
import com.quanoto.android.startup.utils.model.ShoppingGuidePageTypeChange;
import com.quick.qt.analytics.QtTrackAgent;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginStateReceiver extends BroadcastReceiver {
    private static final String TAG = "login.LoginBroadcastReceiver";
    /**
     * Page name attached to the getUserInfoSuccess and mjLoginSuccess tracking events.
     */
    public static final String UTPageName = "Page_MJLogin";
    /**
     * Set to true by the navigation processor registered in checkGoodDetailRoute when a
     * goods-detail or goods-package page opens. It is read once by the timer task in
     * startBehaviorLooper, and this class never resets it to false.
     */
    public static boolean hasVisitedGoodsDetail = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics hook is called before the null check, so it also receives a null intent.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent == null) {
            return;
        }
        String actionStr = intent.getAction();
        LoginAction action = null;
        // valueOf throws for a null action or for a name that is not a LoginAction constant. The
        // exception is caught, action stays null and the broadcast is ignored.
        try {
            action = LoginAction.valueOf(actionStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (action == null) {
            return;
        }
        // Actions other than these three match no case and do nothing.
        switch (action) {
            case NOTIFY_LOGIN_SUCCESS: {
                reportTrackSource();
                reportJuLang();
                break;
            }
            case USERINFO_REFRESH_SUCCESS: {
                onGetUserExtraInfoSuccess();
                break;
            }
            // Logout clears both persisted guide-tab flags first, then posts
            // ShoppingGuidePageTypeChange(false).
            case NOTIFY_LOGOUT:
                KeyStoreHelper.saveGuideTabHasSwitchType(false);
                KeyStoreHelper.saveAutoJumpToGuideTab(false);
                EventBus.getDefault().post(new ShoppingGuidePageTypeChange(false));
                break;
        }
    }

    private static void reOpenMobilePos() {
    }

    public static void onGetUserExtraInfoSuccess() {
        //缓存用户信息, 旧页面从 PersonalModel 读取
        LoginService.getInstance().saveUserExtraInfo(JSON.parseObject(RemoteLoginImpl.getInstance().getAccountInfoModel().userInfoStr, UserExtraInfo.class).user);
        // Fire-and-forget request. Its source is "MJ" and the device UTDID is sent as agooToken.
        initializeDeliverAddress();
        TrackCommitEventParams utParams = TrackCommitEventParams.createInstanceOrNull("getUserInfoSuccess");
        utParams.pageName = UTPageName;
        MegaTrack.createInstance().commitEvent(utParams);

        // The type is read before it is cleared below. A later refresh therefore sees an empty
        // type, which differs from "autoLogin", so LoginMjEvent is posted again.
        String loginType = RemoteLoginImpl.getInstance().getLoginType();

        //如果是自动登录，则不发送登录事件
        if (!TextUtils.equals(loginType, "autoLogin")) {
            EventBus.getDefault().post(new LoginMjEvent());
        }

        Map<String, String> params = new HashMap<>();
        params.put("loginType", loginType);
        TrackCommitEventParams utParams1 = TrackCommitEventParams.createInstanceOrNull("mjLoginSuccess");
        utParams1.pageName = UTPageName;
        utParams1.args = params;
        MegaTrack.createInstance().commitEvent(utParams1);

        //清空登录类型
        RemoteLoginImpl.getInstance().saveLoginType("");

        // 按配置上报NFC支持情况
        String nfcCollect = OrangeUtils.getConfig("NFC_COLLECT", "1");
        // The report runs only when the config value is exactly "1", which is also the fallback
        // passed to getConfig.
        if (TextUtils.equals(nfcCollect, "1")){
            checkNFC(IntimeRuntime.getApplication());
        }
        //检测tab开关状态
        ConfigCenter.queryTabSwitch();

        //通知淘宝账号登录
        EventBus.getDefault().post(new LoginTbEvent());

        // 发送实时消息订阅请求
        MessageUtils.getMsgInfoByAccs();

        //RTC校验是否要进入视频通话页面
        RTCUtils.checkIntoVideoChat(IntimeRuntime.getTopActivity());

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reOpenMobilePos();
            }
        });

        //上报用户定位信息
        uploadUserLocation();

        //开始判断用户首页引导弹框
        startBehaviorTask();
    }

    /**
     * Requests a location with the tag "message". On success it stores latitude and longitude as
     * strings under "track_report_biz" and then commits the OnandOffField event. Because
     * String.valueOf(null) is "null", a missing coordinate is stored as the text "null". Errors go
     * to the interface's default onError.
     */
    private static void uploadUserLocation() {
        LocationRequestLocationParams params = LocationRequestLocationParams.createInstanceOrNull("message");
        MegaLocation.createInstance().request(params, new IMegaLocationRequestLocationEvents() {
            @Override
            public void onSuccess(LocationData data) {
                String latitude = data.latitude;
                String longitude = data.longitude;
                MegaKVStorage.createInstance().setItem("track_report_biz", "latitude_key", String.valueOf(latitude));
                MegaKVStorage.createInstance().setItem("track_report_biz", "longitude_key", String.valueOf(longitude));
                trackLocationUpload(latitude, longitude);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                IMegaLocationRequestLocationEvents.super.onError(errorResult);
            }
        });
    }

    /**
     * The event is attached to whatever activity is on top when the location callback arrives. The
     * coordinates are sent as "lat" and "lng".
     */
    private static void trackLocationUpload(String lat, String lon) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("lat", lat);
        properties.put("lng", lon);
        QtTrackAgent.onEventObject(IntimeRuntime.getTopActivity(), "OnandOffField", properties, "Page_UT");
    }

    /**
     * 上报 注册来源
     */
    private static void reportTrackSource() {
        TrackSourceManager.report(TrackSourceType.REGISTER);
    }

    /**
     * 上报 首次登录事件
     */
    private static void reportJuLang() {
        // A null or empty value means the first-login report has not been sent. After reporting,
        // the value is set to "true", so FIRST_LOGIN is sent only once while that stored value
        // survives.
        String first = MegaKVStorage.createInstance().getItem("track_report_biz", "first_login").getData();
        if (TextUtils.isEmpty(first)) {
            JuLangReportManager.report(JuLangReportType.FIRST_LOGIN);
            MegaKVStorage.createInstance().setItem("track_report_biz", "first_login", "true");
        }
    }

    private static void checkNFC(Context context) {
        try {
            // The NFC report is sent only for accounts whose guider has a non-empty guiderId. Any
            // exception, including a null account model, is printed and swallowed.
            if (RemoteLoginImpl.getInstance().getAccountInfoModel().guider !=null
                    && !TextUtils.isEmpty(RemoteLoginImpl.getInstance().getAccountInfoModel().guider.guiderId)) {
                Map<String, String> params = new HashMap<>();
                NfcAdapter nfcAdperter = NfcAdapter.getDefaultAdapter(context);
                // NfcAdapter.getDefaultAdapter returns null when the device has no NFC hardware.
                // The params then look like {support=false, phone_brand=<Build.BRAND>,
                // phone_model=<Build.MODEL>}.
                if (nfcAdperter == null) {
                    params.put("support", "false");
                } else {
                    params.put("support", "true");
                }
                params.put("phone_brand", Build.BRAND);
                params.put("phone_model", Build.MODEL);

                TrackCommitEventParams utParams1 = TrackCommitEventParams.createInstanceOrNull("NFC");
                utParams1.pageName = "Page_Nfc";
                utParams1.args = params;
                MegaTrack.createInstance().commitEvent(utParams1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initializeDeliverAddress() {
        InitializeDeliverAddressRequest manlRequest = new InitializeDeliverAddressRequest();
        manlRequest.source = "MJ";
        manlRequest.agooToken = MegaApp.createInstance().getUTDID().getData();
        // An asynchronous Mtop call on the "INNER" instance, with WUA enabled. This method does
        // not handle the response.
        Mtop.instance("INNER",  IntimeRuntime.getApplication(), Constant.TTID)
                .build(manlRequest, Constant.TTID)
                .useWua()
                .asyncRequest();
    }

    /**
     * Timeline measured from this call: the route processor is registered at once, the
     * first-time-into-app behavior fires at 5 s, and the looper starts at 2 s. Its 20-second timer
     * therefore checks the goods-detail flag at about 22 s. Each call registers another processor
     * and schedules the tasks again.
     */
    private static void startBehaviorTask() {
        //第一次进入app
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                BehaviorManager.getInstance(IntimeRuntime.getTopActivity()).trigger(BehaviorType.FirstTimeIntoApp);
            }
        }, 5000);
        //20秒后未访问商品详情
        checkGoodDetailRoute();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startBehaviorLooper();
            }
        }, 2000);
    }

    private static void startBehaviorLooper() {
        // The task runs on the Timer's own background thread, not the main thread. The behavior
        // trigger therefore runs off the main thread, and cancel after the single run stops that
        // thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!hasVisitedGoodsDetail) {
                    //trigger
                    BehaviorManager.getInstance(IntimeRuntime.getTopActivity()).trigger(BehaviorType.HasNotVisited_GoodsDetail_InXSecond);
                }
                timer.cancel();
            }
        }, 20 * 1000);
    }

    private static void checkGoodDetailRoute() {
        // The processor returns true for every intent and never asks to be skipped. Its only
        // effect is setting hasVisitedGoodsDetail.
        CustomerProcessor.register(new NavProcessor() {
            @Override
            public boolean process(Intent intent, NavContext navContext) {
                // 1. 获取当前页面Uri
                Uri uri = intent.getData();
                // 2. 判断该Uri是否为商品详情页
                if (uri != null
                        && !TextUtils.isEmpty(uri.getScheme())
                        && !TextUtils.isEmpty(uri.getHost())
                        && uri.getQuery() != null
                        && (uri.getQuery().contains("pageName=goods-detail") || uri.getQuery().contains("pageName=goods-package"))) {
                    hasVisitedGoodsDetail = true;
                }
                return true;
            }

            @Override
            public String name() {
                return "HomePageRouteTask";
            }

            @Override
            public boolean skip() {
                return false;
            }
        });
    }

}
