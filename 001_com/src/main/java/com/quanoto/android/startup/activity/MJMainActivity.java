/*
 * Hosts the app's main tabbed screen. It wires lifecycle callbacks, broadcast receivers and an
 * EventBus subscription around an MJMainController, and forwards tab, login, key and fragment
 * queries to that controller. onCreate restores the tab index and selected mall from saved state
 * and intent extras before the controller starts, then defers web preloading and one-time
 * activation reports until the main queue is idle. Cart-count broadcasts, push events, logout-kick
 * and exit broadcasts update the cart badge, show popups or dialogs, trigger re-login or finish
 * the screen. onResume refreshes the cart count and runs a throttled hot-patch query, and
 * onDestroy unregisters the receivers, callbacks and subscription.
 */
package com.quanoto.android.startup.activity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TabHost;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.base.support.intime.activity.SupportActivity;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.ability.AlertConfirmInfo;
import com.quanoto.android.abilityidl.ability.AlertParams;
import com.quanoto.android.abilityidl.ability.BroadcastEventResult;
import com.quanoto.android.abilityidl.abilitynative.IMegaAlertEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaBroadcastEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaAlert;
import com.quanoto.android.abilityidl.abilitynative.MegaBroadcast;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.common.compat.ICompatBridge;
import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.miaojie_compat.CompatInit;
import com.quanoto.android.miaojie_compat.push.NotificationPopWindowManager;
import com.quanoto.android.miaojie_compat.util.CartItemCountManager;
import com.quanoto.android.miaojie_compat.util.RTCUtils;
import com.quanoto.android.miaojie_compat.util.Spokeman;
import com.quanoto.android.reproduce.MJSceneReproduceManager;
import com.quanoto.android.runtime.environment.Debuggable;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.runtime.immersive.IImmersive;
import com.quanoto.android.runtime.utils.SPFUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.quanoto.android.startup.R;
import com.quanoto.android.startup.controller.BTBMainController;
import com.quanoto.android.startup.controller.MJMain;
import com.quanoto.android.startup.controller.MJMainActivityLifecycle;
import com.quanoto.android.startup.controller.MJMainController;
import com.quanoto.android.startup.controller.MJMainFragment;
import com.quanoto.android.startup.controller.MJMainHost;
import com.quanoto.android.startup.controller.helper.DeathRecoveryHelper;
import com.quanoto.android.startup.controller.lifecycle.KeyDownInterceptor;
import com.quanoto.android.startup.controller.lifecycle.MJMainFragmentLifecycle;
import com.quanoto.android.startup.controller.lifecycle.OnKeyDownListener;
import com.quanoto.android.startup.controller.support.ISupportFragment;
import com.quanoto.android.startup.controller.support.SupportHelper;
import com.quanoto.android.startup.fragment.CartFragment;
import com.quanoto.android.startup.fragment.HomePageFragment;
import com.quanoto.android.startup.fragment.MallFragment;
import com.quanoto.android.startup.fragment.MyMiaojieFragment;
import com.quanoto.android.startup.fragment.ShoppingGuideHomeContainer;
import com.quanoto.android.startup.fragment.h5.MChildPageContainerHelper;
import com.quanoto.android.startup.navigation.Navigation;
import com.quanoto.android.startup.navigation.NavigationTab;
import com.quanoto.android.startup.navigation.NavigationTabMsgMode;
import com.quanoto.android.startup.navigation.TBFragmentTabHost;
import com.quanoto.android.startup.promotionpopup.NotificationMenuManager;
import com.quanoto.android.startup.promotionpopup.event.ChangeMallEvent2;
import com.quanoto.android.startup.promotionpopup.event.PushForgroundEvent;
import com.taobao.quatavio.business.datatype.QueryMallsByCityResponse;
import com.quanoto.android.startup.promotionpopup.util.PromotionPopupSPUtil;
import com.quanoto.android.startup.promotionpopup.view.PushPopMenuView;
import com.quanoto.android.startup.report.JuLangReportManager;
import com.quanoto.android.startup.report.JuLangReportType;
import com.quanoto.android.startup.report.TrackSourceManager;
import com.quanoto.android.startup.report.TrackSourceType;
import com.quick.qt.analytics.QtTrackAgent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.taobao.sophix.SophixManager;
import com.taobao.themis.inside.TMSSDK;
import com.umeng.pagesdk.PageManger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Most interface methods here delegate to mTBMainController, a BTBMainController built in
 * onCreate. The activity itself holds only the tab index, the selected mall id, the receivers and
 * the popup managers.
 */
public class MJMainActivity extends SupportActivity implements TabHost.OnTabChangeListener, ICompatBridge,
        CartItemCountManager.UpdateItemCountInCartListener, IImmersive, MJMain, KeyDownInterceptor {
    /**
     * tabhost的标签名 (漫捷定义的一级tab页面)
     */
    public static final String[] TAB_CHANGED_EVENT_NAMES = new String[]{"Page_Home", "Page_Mall", "Page_Guide", "Page_ShoppingCart", "Page_Mine"};
    /**
     * Tab indices 0 to 4 follow the order of TAB_CHANGED_EVENT_NAMES and of the fragments saved in
     * onSaveInstanceState: home, mall, guide, cart, mine. The cart badge uses index 3, and the
     * auto-jump in initData uses index 2.
     */
    public static final int FIRST_TAB_INDEX = 0;
    public static final int SECOND_TAB_INDEX = 1;
    public static final int THIRD_TAB_INDEX = 2;
    public static final int FOURTH_TAB_INDEX = 3;
    public static final int FIFTH_TAB_INDEX = 4;
    public static final String SUB_PAGE_LIVE_SQUARE = "live_square";
    public static final String KEY_APM_MAIN_INDEX = "mainTabIndex";

    /**
     * Intent extra keys read by initData and onNewIntent. mall carries a serializable MallBean,
     * page an int tab index, re_router_url a URL to open, and change a boolean flag.
     */
    public static final String MALL_KEY = "mall";
    public static final String PAGE_KEY = "page";
    public static final String RE_ROUTER_URL = "re_router_url";
    public static final String MALL_CHANGE = "change";
    private static final String TAG = "TBMainActivity";
    private static final String ABGLOBAL_SAVE_INSTANCE_KEY = "tbmain_save_instance";

    /**
     * Preference file and key that hold the last patch-check time in epoch milliseconds, so the
     * throttle in checkSophixPatchWithThrottle also holds across process restarts.
     */
    private static final String SP_NAME_SOPHIX = "sophix_throttle";
    private static final String SP_KEY_LAST_CHECK = "last_check_time_ms";
    /**
     * 10 * 60 * 1000 = 600000 ms, the minimum gap between two patch queries.
     */
    private static final long SOPHIX_CHECK_MIN_INTERVAL_MS = 10 * 60 * 1000L;
    /**
     * 当前页面索引
     */
    public int currentIndex = 0;
    /**
     * Set once in onCreate. Every lifecycle, tab, login and key call is forwarded to it, so it
     * must exist before any of them runs.
     */
    private MJMainController mTBMainController;
    /**
     * Created lazily by onEventMainThread for the first prompt-mode-3 push, and dismissed in
     * onDestroy if it is still showing.
     */
    private NotificationMenuManager menuManager;
    /**
     * Created lazily with the id of the first push that needs it; later pushes reuse the same
     * instance.
     */
    private NotificationPopWindowManager pushPopManager;

    /**
     * Both receivers are registered in onCreate, then unregistered and set to null in onDestroy,
     * so the null checks there never unregister one twice.
     */
    private ExitBroadcastReceiver mExitBroadcastReceiver;
    private BroadcastReceiver mKickLogoutReceiver;
    /**
     * Created in onCreate only when still null, so onDestroy unregisters the very instances that
     * were registered.
     */
    private FragmentManager.FragmentLifecycleCallbacks mFragmentLifecycleCallbacks = null;
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = null;
    public boolean isDialogChecking = false;

    public boolean isInteractive = false;
    private MChildPageContainerHelper childPageContainerHelper;
    /**
     * Store id of the selected mall, with 0 meaning none. It is restored from saved state,
     * overwritten by the mall intent extra, and changed through setLastSelectMallId.
     */
    private long mLastSelectMallId;
    /**
     * 商场是否被手动切换（来自 intent 的 change 参数）
     */
    private boolean isManualChange = false;
    /**
     * Sophix: 记录上一次调用 queryAndLoadNewPatch 的时间戳（内存级节流）
     */
    private volatile long mLastSophixCheckTime = 0L;
    /**
     * Main-looper handler that runs the deferred auto-login and the 2-second kick dialog.
     * onDestroy removes all its pending callbacks, so neither runs after the activity is gone.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Listener for the cart-count broadcast registered in onCreate. The event detail must hold
     * cart_num as a String; for example "3" becomes 3 and is shown as the cart tab badge. A
     * missing key is ignored, while a non-numeric string throws NumberFormatException from
     * Integer.valueOf.
     */
    private final IMegaBroadcastEvents mCartNumListener = new IMegaBroadcastEvents() {
        @Override
        public void onEvent(BroadcastEventResult result) {
            if (result.detail != null) {
                Object rawCartNum = result.detail.get("cart_num");
                if (rawCartNum == null)
                    return;
                String cartNumText = (String) rawCartNum;
                int cartNum = Integer.valueOf(cartNumText);
                updateShoppingCartMsgNum(cartNum);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Launch and page trace markers bracket the whole method; the page end marker is its last
        // statement.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        // Only debug builds swap in state from DeathRecoveryHelper. The resulting bundle is the
        // one that initData, the superclass and the controller all receive.
        if (Debuggable.isDebug()) {
            savedInstanceState = DeathRecoveryHelper.readInstanceState(this, savedInstanceState);
        }
        if (mFragmentLifecycleCallbacks == null) {
            mFragmentLifecycleCallbacks = new MJMainFragmentLifecycle();
        }
        if (mActivityLifecycleCallbacks == null) {
            mActivityLifecycleCallbacks = new MJMainActivityLifecycle();
        }
        getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks, true);

        // Built before super.onCreate so the forwarding methods already have a controller; its own
        // onCreate later receives the same saved state.
        this.mTBMainController = new BTBMainController(this);
        // The theme is applied before super.onCreate, because Android applies an activity theme
        // only to windows and views created after it is set.
        setTheme(R.style.Theme_startup_TBMainActivity);
        MJMainHost.get().inject(getContext());
        CompatInit.init(this);
        // initData runs before super.onCreate, so currentIndex and mLastSelectMallId already hold
        // their restored or intent values when the superclass and the controller start.
        initData(savedInstanceState);
        super.onCreate(savedInstanceState);
        mTBMainController.onCreate(savedInstanceState);

        // An idle handler runs once the main queue drains. Returning false removes it, so the web
        // preload runs a single time, after the startup work already queued.
        Looper.myQueue().addIdleHandler(() -> {
            // themis sdk 预加载
            TMSSDK.preInitWeb(this);
            return false;
        });
        /**
         * 注册广播
         */
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws when the same subscriber registers twice, hence the check.
            EventBus.getDefault().register(this);
        }
        // The filter holds only the exit action; ExitBroadcastReceiver finishes this activity when
        // that action arrives.
        IntentFilter filter = new IntentFilter("com.taobao.quatavio.action.BROARDCAST_EXTI_APP");
        mExitBroadcastReceiver = new ExitBroadcastReceiver();
        // From API 33 on, the export flag is passed explicitly. RECEIVER_NOT_EXPORTED keeps
        // broadcasts sent by other apps from reaching the receiver; older releases use the
        // two-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mExitBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mExitBroadcastReceiver, filter);
        }

        // When a session already exists, a silent re-login is posted to the main handler, so it
        // runs after onCreate returns rather than inside it.
        if (RemoteLoginImpl.getInstance().isLogin()) {
            mMainHandler.post(() -> RemoteLoginImpl.getInstance().forceAutoLogin(null));
        }
        // From here on, the cart badge follows counts reported under this event name through
        // mCartNumListener.
        MegaBroadcast.createInstance().addEventListener("weex_cart_nun_change", mCartNumListener);
        // A second one-shot idle handler sends the activation reports and the notification-status
        // event. It skips both if the activity is already finishing or destroyed by the time the
        // queue goes idle.
        Looper.myQueue().addIdleHandler(() -> {
            if (!isFinishing() && !isDestroyed()) {
                // 漫捷採集通知状态、聚浪上报
                juLangReportTrack();
                pushUtTrack(this, "1");
            }
            return false;
        });
        receiverNickLogout();
        checkPushMessageOpen();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Each report has its own flag in the track_report_biz store. An empty value means the report
     * has not been sent, so it fires and the flag is set to "true". Later launches read "true" and
     * skip it, so each activation report is sent once while the stored item persists.
     */
    private void juLangReportTrack() {
        MegaKVStorage kvStorage = MegaKVStorage.createInstance();
        String data = kvStorage.getItem("track_report_biz", "track_source").getData();
        if (TextUtils.isEmpty(data)) {
            TrackSourceManager.report(TrackSourceType.ACTIVATE);
            kvStorage.setItem("track_report_biz", "track_source", "true");
        }
        String julangData = kvStorage.getItem("track_report_biz", "julang_report").getData();
        if (TextUtils.isEmpty(julangData)) {
            JuLangReportManager.report(JuLangReportType.ACTIVATE);
            kvStorage.setItem("track_report_biz", "julang_report", "true");
        }
    }

    /**
     * Sends an AppMessageIsOpen event with isOpen "1" or "0", taken from the system notification
     * setting, plus the caller's backType; onCreate passes "1". It is static so it can run with
     * any Context.
     */
    public static void pushUtTrack(Context context, String backType) {
        boolean isOpen;
        //判断是否开启通知
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        isOpen = notification.areNotificationsEnabled();
        HashMap<String, Object> paramMap = new HashMap<>();
        if (isOpen) {
            paramMap.put("isOpen", "1");
        } else {
            paramMap.put("isOpen", "0");
        }
        paramMap.put("backType", backType);
        QtTrackAgent.onEventObject(context, "AppMessageIsOpen", paramMap, "Page_UT");
    }

    /**
     * Handles two independent extras of the launching intent. push_message_url is opened through
     * the navigator, and push_message_activity is a class name loaded by reflection and started in
     * a new task. If both are present, both run. Empty values do nothing, and any exception from
     * loading or starting the class is swallowed so startup continues.
     */
    private void checkPushMessageOpen() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("push_message_url")) {
            String url = bundle.getString("push_message_url");
            if (!TextUtils.isEmpty(url)) {
                MegaNavigator.createInstance().openURL(url, null);
            }
        }
        if (bundle != null && bundle.containsKey("push_message_activity")) {
            String activityClass = bundle.getString("push_message_activity");
            if (!TextUtils.isEmpty(activityClass))
                try {
                    Intent activityIntent = new Intent(this, Class.forName(activityClass));
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(activityIntent);
                } catch (Exception e) {

                }
        }
    }

    /**
     * Listens for the logout-kick action, whose action string is the name of the LoginAction enum
     * constant.
     */
    private void receiverNickLogout() {
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LoginAction.NOTIFY_LOGOUT_KICK.name());
            mKickLogoutReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                    // On a kick, a silent auto-login and the login flow start at once, and a
                    // dialog carrying the broadcast's message extra is scheduled.
                    if (intent != null) {
                        RemoteLoginImpl.getInstance().forceAutoLogin(null);
                        doLogin();
                        String message = intent.getStringExtra("message");
                        delayShowKickLogout(message);
                    }
                }
            };
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mKickLogoutReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mKickLogoutReceiver, intentFilter);
            }
        }
    }

    //延迟显示挤退的弹框
    private void delayShowKickLogout(String message) {
        // The dialog waits 2000 ms and is dropped if the activity is finishing or destroyed by
        // then. onDestroy also clears the handler, so the callback cannot fire afterwards.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                kickLogoutDialog(message);
            }
        }, 2000L);
    }

    private void kickLogoutDialog(String message) {
        // A null or empty message falls back to the built-in text.
        String msg = TextUtils.isEmpty(message) ? "你的账号已在其他设备上登录" : message;
        AlertParams alertParams = AlertParams.createInstanceOrNull();
        alertParams.content = msg;
        alertParams.confirmButtonText = "重新登录";
        alertParams.cancelButtonText = "放弃登录";
        // The dialog is shown on the activity returned by IntimeRuntime.getTopActivity rather than
        // on this activity.
        Activity context = IntimeRuntime.getTopActivity();
        MegaAlert.createInstance().show(context, alertParams, new IMegaAlertEvents() {
            @Override
            public void onCancel(AlertConfirmInfo alertConfirmInfo) {
                IMegaAlertEvents.super.onCancel(alertConfirmInfo);
            }

            // Confirm repeats the silent auto-login and the login flow; cancel only runs the
            // interface's default handling.
            @Override
            public void onConfirm(AlertConfirmInfo alertConfirmInfo) {
                RemoteLoginImpl.getInstance().forceAutoLogin(null);
                doLogin();
            }
        });
    }

    /**
     * EventBus delivers PushForgroundEvent here on the main thread. A pending-video event only
     * tries to enter the video chat when this activity is on top, and returns in either case.
     * Every other event needs the app in the foreground and the activity alive.
     */
    public void onEventMainThread(PushForgroundEvent evt) {
        if (evt == null || evt.model == null) {
            return;
        }
        if (evt.isPendingVideo) {
            if (UIUtils.isTopActivity(this)) {
                RTCUtils.checkIntoVideoChat(this);
            }
            return;
        }

        if (!UIUtils.isForeground(this) || isFinishing() || isDestroyed()) {
            return;
        }
        // promptMode 3 shows the push as a menu dialog, 4 speaks an amount, and any other mode
        // shows the popup window. Each new event replaces the menu view, but the dialog only opens
        // when it is not already showing.
        if (evt.model.promptMode == 3) {
            if (menuManager == null) {
                menuManager = new NotificationMenuManager(this);
            }
            menuManager.setMenuView(new PushPopMenuView(evt.model));
            if (!menuManager.isShowing()) {
                menuManager.showDialog();
            }

        } else if (evt.model.promptMode == 4) {
            // Only type 26 with a non-empty fee is spoken. The fee is divided by 100, so a fee of
            // "1250" gives 12.5 and the text "C12.5". A non-numeric fee throws from
            // Long.parseLong.
            if (evt.model.type == 26 && !TextUtils.isEmpty(evt.model.extraInfo.get("fee"))) {
                long tempNum = Long.parseLong(evt.model.extraInfo.get("fee"));
                double sum = (double) tempNum / 100.0;
                Spokeman.getInstance(IntimeRuntime.getApplication()).speak("C" + sum);
            }
        } else {
            // The popup manager keeps the id of the first push it was created with.
            if (pushPopManager == null) {
                pushPopManager = new NotificationPopWindowManager(this, evt.model.id);
            }
            pushPopManager.showPopupWindow(evt.model, false);
        }
    }

    /**
     * Builds the tab info for index 3, sets the count as text in default message mode, and pushes
     * the update. A null tab info leaves the bar unchanged, and a count of 0 is still written as
     * "0".
     */
    private void updateShoppingCartMsgNum(int cartNum) {
        NavigationTab navigationTab = Navigation.generateNavigationTabInfo(FOURTH_TAB_INDEX);
        if (navigationTab != null) {
            navigationTab.setMessage(String.valueOf(cartNum));
            navigationTab.setMessageMode(NavigationTabMsgMode.DEFAULT);
            Navigation.updateNavigation(FOURTH_TAB_INDEX, navigationTab);
        }
    }


    /**
     * 返回商场是否被手动切换
     */
    public boolean isManualChange() {
        return isManualChange;
    }

    /**
     * Callback from CartItemCountManager, which onResume asks for the current count.
     */
    @Override
    public void updateItemCountInCart(int number) {
        updateShoppingCartMsgNum(number);
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        mTBMainController.onResume();
        MJSceneReproduceManager.getInstance().executeTask(this);
        // Each resume requests the cart count again; the result comes back through
        // updateItemCountInCart.
        CartItemCountManager.getCartItemCountManager().getItemCountInCart(this);
        // Throttled, so frequent resumes do not start a patch query each time.
        checkSophixPatchWithThrottle();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    /**
     * Sophix: 节流检查补丁更新（最小间隔 10 分钟）。
     * 双层判定：内存字段（进程内快速短路）+ 持久化存储。
     */
    private void checkSophixPatchWithThrottle() {
        // Two checks keep queries at least 600000 ms apart. The field answers within a process,
        // but it is 0 after a restart, so the stored time decides then. Example: a query at T and
        // a resume at T + 4 min gives 240000 < 600000, so the method returns. After a restart the
        // stored T gives the same answer and is copied into the field, so later resumes skip
        // storage.
        long now = System.currentTimeMillis();
        // 1. 内存层快速短路
        if (now - mLastSophixCheckTime < SOPHIX_CHECK_MIN_INTERVAL_MS) {
            return;
        }
        // 2. 持久层兜底
        SPFUtil spf = SPFUtil.getInstance(SP_NAME_SOPHIX);
        long lastPersisted = spf.getLong(SP_KEY_LAST_CHECK, 0L);
        if (now - lastPersisted < SOPHIX_CHECK_MIN_INTERVAL_MS) {
            mLastSophixCheckTime = lastPersisted;
            return;
        }
        // Both times are written before the query, so a query that throws still counts toward the
        // throttle; the exception is only logged.
        mLastSophixCheckTime = now;
        spf.putLong(SP_KEY_LAST_CHECK, now);
        try {
            SophixManager.getInstance().queryAndLoadNewPatch();
        } catch (Exception ex) {
            Log.v("HotFixQuery", String.valueOf(ex.getMessage()));
        }
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        mTBMainController.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTBMainController.onDestroy();
        // Unregisters the same callback instances that onCreate registered.
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks);
        getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        if (menuManager != null && menuManager.isShowing()) {
            menuManager.dismiss(false);
        }
        if (pushPopManager != null) {
            pushPopManager.dismissPopWindow();
        }
        if (mExitBroadcastReceiver != null) {
            unregisterReceiver(mExitBroadcastReceiver);
            mExitBroadcastReceiver = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mKickLogoutReceiver) {
            unregisterReceiver(mKickLogoutReceiver);
            mKickLogoutReceiver = null;
        }
        MegaBroadcast.createInstance().removeEventListener("weex_cart_nun_change", null);
        // Drops the posted auto-login and any pending kick dialog.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public TBFragmentTabHost getFragmentTabHost() {
        return mTBMainController.getFragmentTabHost();
    }

    @Override
    public void restoreTabHost() {
        mTBMainController.restoreTabHost();
    }

    /**
     * After the controller handles the new intent, a re_router_url extra on the intent returned by
     * getIntent is opened through the navigator.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mTBMainController.onNewIntent(intent);
        String reRouterForParams = getIntent().getStringExtra(RE_ROUTER_URL);
        if (!TextUtils.isEmpty(reRouterForParams)) {
            MegaNavigator.createInstance().openURL(reRouterForParams, null);
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        return mTBMainController.getCurrentFragment();
    }

    /**
     * Tab changes go to the controller first, then to the tab-tracking helper.
     */
    @Override
    public void onTabChanged(String tabId) {
        mTBMainController.onTabChanged(tabId);
        SensorsDataAutoTrackHelper.trackTabHost(tabId);
    }

    @Override
    public boolean isImmersiveStatus() {
        return mTBMainController.isImmersiveStatus();
    }

    @Override
    public void doLogin() {
        mTBMainController.doLogin();
    }

    @Override
    public boolean checkLogin() {
        return mTBMainController.checkLogin();
    }

    @Override
    public String getName() {
        return mTBMainController.getName();
    }

    @Override
    public String getSimpleName() {
        return mTBMainController.getSimpleName();
    }

    public MJMainController getTBMainController() {
        return mTBMainController;
    }

    public void setDoubleToQuite(boolean doubleToQuite) {
    }

    @Override
    public void registerOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
        mTBMainController.registerOnKeyDownListener(onKeyDownListener);
    }

    /**
     * Apart from the tracking hook, it finishes the activity only for the exit action, the only
     * action in its filter.
     */
    private class ExitBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if ("com.taobao.quatavio.action.BROARDCAST_EXTI_APP".equals(action)) {
                finish();
            }
        }
    }

    /**
     * 传播activity回调至fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once the superclass has dispatched the result, it is also forwarded to the top fragment
        // found by SupportHelper.
        super.onActivityResult(requestCode, resultCode, data);
        SupportHelper.getTopFragment(getSupportFragmentManager()).asFragment().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false when the tab host exists and shows any tab other than 0. It returns true when
     * the host shows tab 0 or is null, and stays false if reading the controller throws.
     */
    @Override
    protected boolean isFragmentSupported(String TAG, ISupportFragment iSupportFragment) {
        boolean isFragmentHidden = false;
        try {
            TBFragmentTabHost tbFragmentTabHost = mTBMainController.getFragmentTabHost();
            if (tbFragmentTabHost != null && tbFragmentTabHost.getCurrentTab() != 0) {
                return false;
            }
            isFragmentHidden = true;
        } catch (Throwable e) {
        }
        return isFragmentHidden;
    }

    /**
     * The controller sees the key first. If it consumes the event, the default handling such as
     * back navigation is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mTBMainController.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public long getLastSelectMallId() {
        return mLastSelectMallId;
    }

    /**
     * Posts ChangeMallEvent2 when the id changes, or whenever the stored id is 0. So 0 to 0 still
     * posts, 5 to 5 does not, and 5 to 7 stores 7 and posts. The field is set before posting, so
     * subscribers reading getLastSelectMallId see the new id.
     */
    public void setLastSelectMallId(long lastSelectMallId) {
        if (mLastSelectMallId == 0 || mLastSelectMallId != lastSelectMallId) {
            this.mLastSelectMallId = lastSelectMallId;
            EventBus.getDefault().post(new ChangeMallEvent2());
        }
    }

    /**
     * Saved state is applied first and intent extras then override it. The restored mall id is
     * kept only when the restored tab is 0.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("currentIndex", 0);
            mLastSelectMallId = savedInstanceState.getLong("mLastSelectMallId");
            //如果不是首页tab 则mLastSelectMallId 要清掉为0
            if (currentIndex != 0) {
                mLastSelectMallId = 0;
            }

            getSupportFragmentManager().getFragments();
            try {
                getSupportFragmentManager().getFragment(savedInstanceState, TAB_CHANGED_EVENT_NAMES[0]);
                getSupportFragmentManager().getFragment(savedInstanceState, TAB_CHANGED_EVENT_NAMES[1]);
                getSupportFragmentManager().getFragment(savedInstanceState, TAB_CHANGED_EVENT_NAMES[2]);
                getSupportFragmentManager().getFragment(savedInstanceState, TAB_CHANGED_EVENT_NAMES[3]);
                getSupportFragmentManager().getFragment(savedInstanceState, TAB_CHANGED_EVENT_NAMES[4]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When present, a mall extra replaces the restored mall id with its store id; it must be a
        // MallBean, or the cast throws ClassCastException.
        isManualChange = getIntent().getBooleanExtra(MALL_CHANGE, false);
        Serializable mallObject = getIntent().getSerializableExtra(MALL_KEY);
        if (mallObject != null) {
            QueryMallsByCityResponse.MallBean mallBean = (QueryMallsByCityResponse.MallBean) mallObject;
            if (mallBean != null) {
                mLastSelectMallId = mallBean.getStoreId();
            }
        }
        // A page extra of 0 or more selects that tab directly. Without it, a logged-in user with
        // the auto-jump flag set lands on tab 2; otherwise the restored index, or 0, stays.
        int page = getIntent().getIntExtra(PAGE_KEY, -1);
        if (page >= 0) {
            currentIndex = page;
        } else {
            Boolean loginState = MegaUser.createInstance().isLogin().getData();
            if (Boolean.TRUE.equals(loginState) && PromotionPopupSPUtil.Companion.autoJumpToGuideTab()) {
                //已登录且需要自动跳转时，切到导购tab
                currentIndex = THIRD_TAB_INDEX;
            }
        }
    }

    /**
     * Saves the tab index, the mall id and each added tab fragment under its
     * TAB_CHANGED_EVENT_NAMES key, the same keys initData reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentIndex", currentIndex);
        outState.putLong("mLastSelectMallId", mLastSelectMallId);
        saveFragment(outState, TAB_CHANGED_EVENT_NAMES[0], getRightFragment(HomePageFragment.class));
        saveFragment(outState, TAB_CHANGED_EVENT_NAMES[1], getRightFragment(MallFragment.class));
        saveFragment(outState, TAB_CHANGED_EVENT_NAMES[2], getRightFragment(ShoppingGuideHomeContainer.class));
        saveFragment(outState, TAB_CHANGED_EVENT_NAMES[3], getRightFragment(CartFragment.class));
        saveFragment(outState, TAB_CHANGED_EVENT_NAMES[4], getRightFragment(MyMiaojieFragment.class));
    }

    //找到对应的fragment
    private Fragment getRightFragment(Class<? extends Fragment> cls) {
        // Starts from a new, unattached HomePageFragment and replaces it with the first fragment
        // manager entry of the requested class. When nothing matches, the new fragment is
        // returned; since it is not added, saveFragment skips it.
        Fragment fragment = new HomePageFragment();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment oldFragment : fragments) {
            if (oldFragment != null && cls.isInstance(oldFragment)) {
                fragment = oldFragment;
                break;
            }
        }
        return fragment;
    }

    private void saveFragment(Bundle outState, String tag, Fragment fragment) {
        // putFragment only accepts fragments attached to this manager, so fragments that are not
        // added, and empty tags, are skipped.
        if (fragment != null && !TextUtils.isEmpty(tag) && fragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, tag, fragment);
        }
    }

    /**
     * Forwards the JS call to the child page helper when one is set; the return value is false
     * either way.
     */
    @Override
    public boolean executeJSApi(String s, String s1, WVCallBackContext wvCallBackContext) throws JSONException {
        if (childPageContainerHelper != null) {
            childPageContainerHelper.executeJSApi(s, s1, wvCallBackContext);
        }
        return false;
    }

    public void addPageContainerHelper(MChildPageContainerHelper helper) {
        childPageContainerHelper = helper;
    }

    /**
     * 获取当前tab中Fragment的路径
     */
    public String getPageUrlPath() {
        // Returns the URL path of the current tab's fragment, or an empty string when that
        // fragment is not an MJMainFragment, null included.
        Fragment fra = mTBMainController.getCurrentFragment();
        if (fra instanceof MJMainFragment) {
            return ((MJMainFragment) fra).getUrlPath();
        } else {
            return "";
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isLowMemory() {
        return false;
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        // Launch and page trace markers bracket super.onStart; onRestart and onStop only emit a
        // launch marker before calling the superclass.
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
