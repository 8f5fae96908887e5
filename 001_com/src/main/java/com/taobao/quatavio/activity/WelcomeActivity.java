/*
 * Runs the launch screen's login step: it obtains storage and phone-state permissions, signs the
 * user in automatically if it can, and otherwise shows a quick or manual login fragment.
 * Permission callbacks chain into login(), which starts one of two auto-login attempts; success
 * goes to afterLoginSuccess, which saves the session and starts the extra-user-info request.
 * Results from that request arrive on the shared main-thread handler, which either opens the
 * member-binding page or leaves for the next screen via jumpToNextPage. Flags such as loginShowed,
 * defaultShowQuickLogin and hasJumpToMemberBind are shared by these paths and keep the login
 * fragment and the binding page from being opened twice. EventBus events and the back key can
 * reset those flags and re-enter the flow.
 */
package com.taobao.quatavio.activity;

import android.Manifest;
import androidx.fragment.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.amap.api.location.AMapLocation;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.Constants;
import com.taobao.quatavio.aliweex.utils.URLUtil;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.appmonitor.AppMonitorManager;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.shoppingstreets.business.GetUserExtraInfoBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieUserExtraInfoRequest;
import com.taobao.quatavio.business.datatype.LoginInfo;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.cache.db.NetCacheDaoManager;
import com.taobao.quatavio.cache.db.NetCacheEntity;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobCheck;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.eventbus.BindMemberSuccessEvent;
import com.taobao.shoppingstreets.eventbus.ChangeAccountEvent;
import com.taobao.quatavio.eventbus.FinishActivityEvent;
import com.taobao.quatavio.fragment.ManualLoginFragment;
import com.taobao.quatavio.fragment.PermissionRationaleFragment;
import com.taobao.quatavio.fragment.QuickLoginFragment;
import com.taobao.quatavio.helper.MainInitHelper;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.poplayer.PopLayer;
import com.taobao.quatavio.service.FirstScreenDownloadService;
import com.taobao.shoppingstreets.service.LoginAction;
import com.taobao.shoppingstreets.service.LoginCallBack;
import com.taobao.shoppingstreets.service.LoginService;
import com.taobao.quatavio.service.SimpleLoginCallBack;
import com.taobao.quatavio.service.TaobaoLogin;
import com.taobao.quatavio.service.accs.init.AgooUserInfoInitConfig;
import com.taobao.quatavio.tlog.LoginTLog;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.LaunchLog;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.OutdoorLocationManager;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.view.EnvSwitchDialog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;
import com.taobao.shoppingstreets.activity.InitActivity;
import com.taobao.shoppingstreets.activity.WelcomeActivityPermissionsDispatcher;

@RuntimePermissions
public class WelcomeActivity extends UserLoginActivity {

    private final static String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Created lazily on the first volume-up press and then reused for later presses.
     */
    private EnvSwitchDialog envSwitchDialog; //环境切换

    /**
     * At most one query is live at a time: queryUserExtraInfo destroys any previous instance
     * before it creates a new one, and onDestroy and the back key destroy the current one.
     */
    private GetUserExtraInfoBusiness mGetUserInfoBusiness;
    private LoginService mLoginService;
    /**
     * One instance is reused, and saveLoginInfo overwrites its fields on each successful login.
     */
    private LoginInfo mLoginInfo = new LoginInfo();
    private boolean isAutoLogining = false;

    /**
     * Set in afterLoginSuccess; a non-null value makes jumpToNextPage open FirstScreenActivity
     * instead of asking MainInitHelper where to go.
     */
    private FirstScreenDownloadService.FirstScreenPreferenceData data = null;
    /**
     * Picks the quick login fragment over the manual one when an SSO guide is available;
     * goTaobaoLoginFragment can turn it off and afterLoginSuccess turns it back on.
     */
    private boolean defaultShowQuickLogin = true;
    /**
     * Guard for showLoginFragment: once true, further calls return at once until a caller resets
     * it to false to swap fragments.
     */
    private boolean loginShowed = false;
    /**
     * Set when the member-binding page is opened so that a repeated message cannot open it again
     * or leave for the next page behind it; the bind-success and change-account events clear it.
     */
    private boolean hasJumpToMemberBind = false;

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, which is the main thread; it receives the user-info query's messages (it is passed
     * to GetUserExtraInfoBusiness) and also runs the posted login steps.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message, whatever its code, first hides the progress dialog that
            // queryUserExtraInfo showed.
            dismissProgressDialog();
            LoginTLog.log("handler.handleMessage: " + msg.what);
            LaunchLog.log("主进程 WelcomeActivity  8888888888 handler.handleMessage()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));
            // 11018 leads onward (member binding or next page), 11019 shows a failure toast and
            // the login fragment, and 11020, sent by the back key after cancelling the query, only
            // shows the login fragment.
            switch(msg.what) {
                case 11018:
                if(!isFinishing()) {
                    // The config value defaults to "1", so member binding is enforced unless the
                    // remote config holds a different value.
                    String intimeMemeber = OrangeConfigUtil.getConfig("FORCE_REGISTE_MEMBER", "1");
                    if("1".equalsIgnoreCase(intimeMemeber)) {
                        // Only a user who is neither bound nor a seller is sent to binding; for
                        // example, a seller who is not bound skips it and goes to the next page.
                        if ((!PersonalModel.getInstance().getIsBinded()) && (!PersonalModel.getInstance().isSeller())
                                && !hasJumpToMemberBind) {
                            AppMonitorManager.endMeasureValue("intimeMember", "MJAppInitPerformance", "LoadTime");
                            AppMonitorManager.addDimensionValue("intimeMemeber", "0", "MJAppInitPerformance", "LoadTime");
                            AppMonitorManager.endMeasureValue("userInfo", "MJAppInitPerformance", "LoadTime");
                            // Set before navigating, so a second 11018 falls into the else branch
                            // and, since the flag is now true, does nothing.
                            hasJumpToMemberBind = true;
                            Map<String, String> map = new HashMap<>();
                            map.put("wx_navbar_hidden", "true");
                            map.put("wx_navbar_transparent", "true");
                            // The binding page is opened with its nav bar hidden and transparent
                            // and with back presses blocked, so the user cannot leave it by going
                            // back.
                            map.put(Constants.FORBID_PRESS_BACK, "true");
                            String url = URLUtil.getWeexPageUrl("member-bind", map);
                            NavUtil.startWithUrl(WelcomeActivity.this, url);
                            PersonalModel.getInstance().removeLastVisitMallId();
                        } else {
                            // Skips leaving while the binding page is open; after binding, the
                            // BindMemberSuccessEvent handler does the navigation instead.
                            if (!hasJumpToMemberBind) {
                                AppMonitorManager.endMeasureValue("autoLogin", "MJAppInitPerformance", "LoadTime");
                                AppMonitorManager.endMeasureValue("userInfo", "MJAppInitPerformance", "LoadTime");
                                jumpToNextPage();
                            }
                        }
                    }else{
                        // With enforcement off, binding state is not checked at all and the screen
                        // leaves at once.
                        AppMonitorManager.addDimensionValue("intimeMemeber", "1", "MJAppInitPerformance", "LoadTime");
                        AppMonitorManager.endMeasureValue("autoLogin", "MJAppInitPerformance", "LoadTime");
                        jumpToNextPage();
                    }
                }
                break;
                // Clears the auto-login flag and falls back to the login fragment; the loginShowed
                // guard makes this a no-op if a login fragment is already up.
                case 11019:
                    isAutoLogining = false;
                    ViewUtil.showToast(getString(R.string.homepage_get_userinfo_failed));
                    showLoginFragment();
                    break;
                case 11020:
                    showLoginFragment();
                    break;
                default:
                    break;
            }
        }
    };
    private long lastBackKeyPressedTime = 0;
    /**
     * Passed to startOutdoorLocating in onCreate; returning false from isNeedCallMoreTimes asks
     * for a single location result.
     */
    private final OutdoorLocationManager.OutdoorLocatedCallback mOutdoorLocatedCallback =
            new OutdoorLocationManager.OutdoorLocatedCallback() {

                @Override
                public boolean isNeedCallMoreTimes() {
                    return false;
                }

                @Override
                public void afterLocated(AMapLocation aMapLocation) {
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchLog.log("主进程 WelcomeActivity  0000 oncreat()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));
        overridePendingTransition(R.anim.activity_no_animation, R.anim.activity_no_animation);
        super.onCreate(savedInstanceState);
        // Reads the push extras before anything else, so the timestamp is stored in GlobalVar
        // before login begins.
        handleIntent();
        // Registers only when not already registered, so a second registration of the same
        // subscriber is avoided; onDestroy makes the matching check before unregistering.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        LaunchLog.log("主进程 WelcomeActivity  1111 oncreat()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));

        // Any successful login reported through the global callback, including one finished inside
        // a login fragment, continues at afterLoginSuccess; onDestroy unregisters this callback.
        TaobaoLogin.getInstance().registerGlobalCallback(new LoginCallBack() {
            @Override
            public void onSuccess() {
                LaunchLog.log("主进程 WelcomeActivity  5555555 start");
                afterLoginSuccess();
            }
        });

        OutdoorLocationManager.getInstance().startOutdoorLocating(mOutdoorLocatedCallback);
        mLoginService = LoginService.getInstance();

        LaunchLog.log("主进程 WelcomeActivity  2222 oncreat()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));
        setContentView(R.layout.activity_welcome);

        // 初始化任务检查
        InitJobCheck.isJobInitFinshed(0, InitJobMap.getInstance());
        // Starts the permission chain: READ_PHONE_STATE is checked first, then
        // requestPermissionAndLogin checks the storage permissions, and only then does login()
        // run.
        WelcomeActivityPermissionsDispatcher.requestPermissionAndLoginWithCheck(WelcomeActivity.this);
        LaunchLog.log("主进程 WelcomeActivity  3333 oncreat()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));
        // Unregister the login receiver registered by the base login activity
        BroadcastReceiver mLoginReceiverbroadcast = (BroadcastReceiver) getSpecificedFieldObject("mLoginReceiver");
        // Uses the object read by reflection from the ancestor class's mLoginReceiver field so
        // that the base login activity's broadcast receiver stops receiving login broadcasts on
        // this screen.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiverbroadcast);
    }

    /**
     * Runs only after both storage permissions are granted; a user already marked as logged in
     * gets autoLogin with a progress dialog, and anyone else gets tryAutoLogin without one.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void login() {
        if (UserLoginInfo.getInstance().isLogin()) {
            LoginTLog.log("auto login");
            AppMonitorManager.addDimensionValue("hasUserId", "1", "MJAppInitPerformance", "LoadTime");
            autoLogin();
        } else {
            LoginTLog.log("tryAutoLogin");
            AppMonitorManager.addDimensionValue("hasUserId", "0", "MJAppInitPerformance", "LoadTime");
            tryAutoLogin();
        }
    }

    /**
     * Second step of the chain: runs once phone state is granted and then asks for the storage
     * permissions that guard login().
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public void requestPermissionAndLogin() {
        WelcomeActivityPermissionsDispatcher.loginWithCheck(WelcomeActivity.this);
    }

    /**
     * Silent attempt for users not marked as logged in: success leads to afterLoginSuccess, and
     * failure shows the login fragment after a 500 ms delay on the handler.
     */
    private void tryAutoLogin() {
        LaunchLog.log("主进程 WelcomeActivity  0000 tryAutoLogin()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));
        SimpleLoginCallBack simpleLoginCallBack = new SimpleLoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                LoginSuccessUT(true, "AutoLoginSuccess", "Page_Extend");
                dismissProgressDialog();
                LoginTLog.log("tryAutoLogin.onSuccess");
                // Removes this callback after it fires, so a later login event cannot run
                // afterLoginSuccess through it again.
                TaobaoLogin.getInstance().removeCallback(this);
                afterLoginSuccess();
            }

            @Override
            public void onFailed(final LoginAction loginAction) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppMonitorManager.beginMeasureValue("manuLogin2", "MJAppInitPerformance", "LoadTime");
                        AppMonitorManager.addDimensionValue("needManualLogin", "1", "MJAppInitPerformance", "LoadTime");
                        AppMonitorManager.addDimensionValue("needAutoLogin", "0", "MJAppInitPerformance", "LoadTime");
                        showLoginFragment();
                    }
                }, 500);
                LoginTLog.log("tryAutoLogin.onFailed");
            }
        };
        TaobaoLogin.getInstance().autoLogin(simpleLoginCallBack);
        LaunchLog.log("主进程 WelcomeActivity  1111 tryAutoLogin()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));
    }

    /**
     * Only a from_push_message extra of exactly 1 counts as coming from a push; a missing extra
     * reads as 0, and a missing timestamp reads as 0L.
     */
    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int from_push = bundle.getInt("from_push_message", 0);
            //0 not from push 1 from push
            if (from_push == 1) {
                GlobalVar.agooTimestamp = bundle.getLong("timestamp");
                LogUtil.logD(TAG, "intent from push, timestamp is " + GlobalVar.agooTimestamp);
            }
        }
    }

    /**
     * The first call in a cycle sets loginShowed and carries on; every later call returns until
     * goTaobaoLoginFragment or the back key resets the flag.
     */
    private void showLoginFragment() {
        if(!loginShowed){
            loginShowed = true;
        }else {
            return;
        }
        // An SSO guide is usable only if the data provider asks for it and the device supports
        // that SSO; the second guide also needs a non-empty key.
        boolean taobaoGuide = DataProviderFactory.getDataProvider().isNeedTaobaoSsoGuide() && SsoLogin.isSupportTBSsoV2(DataProviderFactory.getApplicationContext());
        boolean alipayGuide = DataProviderFactory.getDataProvider().isNeedAlipaySsoGuide() && SsoLogin.isSupportAliaySso()
                && !TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAlipaySsoDesKey());

        BaseFragment fragment;
        // For example, defaultShowQuickLogin true with only the first guide usable gives
        // QuickLoginFragment, while defaultShowQuickLogin false always gives ManualLoginFragment.
        if (defaultShowQuickLogin && (alipayGuide || taobaoGuide)){
            fragment = new QuickLoginFragment();
        }else {
            fragment = new ManualLoginFragment();
        }
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older devices only
        // isFinishing is checked before the transaction.
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_container, fragment);
        // commitAllowingStateLoss lets the replace go through even when it runs from a delayed or
        // async callback after the activity state has been saved, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Either branch ends with finish(), so this screen is removed from the back stack once the
     * next screen starts.
     */
    private void jumpToNextPage() {
        if (data != null) {
            Intent intent = new Intent(WelcomeActivity.this, FirstScreenActivity.class);
            // Copies the launch intent's parameters onto the new intent, so the first-screen
            // activity receives the same extras this screen was started with.
            InitActivity.copyIntentParams(getIntent(), intent);
            startActivity(intent);
        } else {
            MainInitHelper.decideWhereToGo(WelcomeActivity.this, getIntent().getExtras());
        }
        finish();
    }

    /**
     * Shared end point of every successful login; it runs the session bookkeeping and the
     * user-info query, whose result later arrives on the handler.
     */
    public void afterLoginSuccess(){
        LoginTLog.log("WelcomeActivity.afterLoginSuccess");
        defaultShowQuickLogin = true;
        // Saving the login info and updating the push user state are posted to the main-thread
        // handler instead of running inline.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //agoo部分
                AgooUserInfoInitConfig.updateUserState(CommonApplication.application);
                saveLoginInfo();
            }
        });
        // Shows the loading dialog and starts the user-info request; the handler's next message
        // dismisses the dialog and decides where to go.
        queryUserExtraInfo(true);
        // Read here so that jumpToNextPage, run later from the handler, can choose between
        // FirstScreenActivity and MainInitHelper.
        data = FirstScreenDownloadService.getFirstScreenPreferenceData();

        handler.post(new Runnable() {
            @Override
            public void run() {
                PopLayer popLayer= new PopLayer(CommonApplication.application);
                popLayer.setup(CommonApplication.sApp);
                LogUtil.logD(TAG,"PopLayer 启动更新");
            }
        });

        // The IM bundle login is skipped in "test" mode and otherwise runs on the thread pool, off
        // the main thread; it needs a non-null bundle instance.
        if (!GlobalVar.mode.equalsIgnoreCase("test")) {
            final IMBundle bundle = IMBundleImpl.getInstance();
            if (bundle != null) {
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        bundle.logIn();
                    }
                });
            }
        }

        // 初始化任务检查
        InitJobCheck.isJobInitFinshed(1, InitJobMap.getInstance());
    }

    /**
     * Used when the stored session says the user is logged in: it shows a progress dialog, and on
     * failure swaps the dialog's text, posts showLoginFragment and hides the dialog after 1000 ms.
     */
    private void autoLogin() {
        AppMonitorManager.addDimensionValue("needAutoLogin", "1", "MJAppInitPerformance", "LoadTime");
        AppMonitorManager.beginMeasureValue("autoLogin", "MJAppInitPerformance", "LoadTime");
        isAutoLogining = true;
        showProgress("自动登录中……");
        SimpleLoginCallBack simpleLoginCallBack = new SimpleLoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                LoginSuccessUT(true, "AutoLoginSuccess", "Page_Extend");
                dismissProgressDialog();
                LoginTLog.log("Login autologin onSuccess");
                // Removes this callback once it has fired, as tryAutoLogin does, so later login
                // events do not reach it.
                TaobaoLogin.getInstance().removeCallback(this);
                //查询中台用户信息
                AppMonitorManager.beginMeasureValue("userInfo", "MJAppInitPerformance", "LoadTime");
                afterLoginSuccess();
            }

            @Override
            public void onFailed(LoginAction loginAction) {
                LoginSuccessUT(false, "AutoLoginSuccess", "Page_Extend");
                isAutoLogining = false;
                LoginTLog.log("auto login failed: " + loginAction.name());
                dismissProgressDialog();
                // The failure text stays visible for about one second before the delayed dismiss
                // below removes it.
                showProgress("自动登录失败，请手动登录");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMonitorManager.addDimensionValue("needManualLogin", "1", "MJAppInitPerformance", "LoadTime");
                        AppMonitorManager.addDimensionValue("needAutoLogin", "0", "MJAppInitPerformance", "LoadTime");
                        AppMonitorManager.beginMeasureValue("manuLogin2", "MJAppInitPerformance", "LoadTime");
                        showLoginFragment();
                    }
                });
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                }, 1000);
            }
        };
        TaobaoLogin.getInstance().autoLogin(simpleLoginCallBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchLog.log("主进程 WelcomeActivity  0000 onResume()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));
        LaunchLog.log("WelcomeActivity onResume");
        // Restarts the permission chain when the user comes back from the app settings page that
        // the never-ask dialog opened.
        onResumeCheckPermission();
        LaunchLog.log("主进程 WelcomeActivity  1111 onResume()  begin  time is: " + (System.currentTimeMillis() - CommonApplication.mGlobal_time));
    }

    /**
     * Copies the current session from UserLoginInfo into mLoginInfo and stores it through
     * LoginService; nothing is saved when the user id is empty.
     */
    private void saveLoginInfo() {
        if (UserLoginInfo.getInstance() != null && !TextUtils.isEmpty(UserLoginInfo.getInstance().getUserId())) {
            String userId = UserLoginInfo.getInstance().getUserId();
            // The literal string "null" maps to 0 and any other id is parsed, so "12345" becomes
            // 12345L; an id that is not a number makes Long.valueOf throw NumberFormatException.
            mLoginInfo.userId = TextUtils.isEmpty(userId) || "null".equals(userId) ? 0 : Long.valueOf(userId);
            mLoginInfo.userName = UserLoginInfo.getInstance().getUserName();
            mLoginInfo.ecode = UserLoginInfo.getInstance().getEcode();
            mLoginInfo.picUrl = UserLoginInfo.getInstance().getHeadPicLink();
            mLoginInfo.token = UserLoginInfo.getInstance().getToken();
            mLoginInfo.ssoToken = UserLoginInfo.getInstance().getSsoToken();
            mLoginInfo.sid = UserLoginInfo.getInstance().getSid();
            mLoginInfo.userNick = UserLoginInfo.getInstance().getNick();
            // Also tags crash reports with the user's nick before the login info is saved.
            MotuCrashReporter.getInstance().setUserNick(UserLoginInfo.getInstance().getNick());
            mLoginService.saveLoginInfo(mLoginInfo);
        }
    }

    /**
     * Starts a fresh user-info request for the current user id; the business object reports back
     * through the handler, so the outcome is decided in handleMessage.
     */
    private void queryUserExtraInfo(boolean isshowloading) {
        if (UserLoginInfo.getInstance() != null) {
            if (isshowloading) {
                showProgress(getString(R.string.homepage_get_userinfo));
            }
            long userid = PersonalModel.getInstance().getCurrentUserId();
            // Destroys any earlier request first, so that only the newest query is live.
            if (mGetUserInfoBusiness != null) {
                mGetUserInfoBusiness.destroy();
                mGetUserInfoBusiness = null;
            }
            mGetUserInfoBusiness = new GetUserExtraInfoBusiness(handler, this);
            mGetUserInfoBusiness.getUserInfo(userid, null, null);
        }
    }

    /**
     * Stops the pending user-info request and removes the global login callback and the EventBus
     * subscription made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGetUserInfoBusiness != null) {
            mGetUserInfoBusiness.destroy();
        }
        TaobaoLogin.getInstance().unregisterGlobalCallback();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * The first back press shows a hint and records the time, and a second press within 2000 ms
     * closes the screen; for example, presses at 10000 and 11500 ms finish, while 10000 and 12500
     * ms only show the hint again.
     */
    private void handleDoubleBack() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackKeyPressedTime >= 2000) {
            ViewUtil.showToast(getString(R.string.exit_app_hint));
            lastBackKeyPressedTime = currentTime;
        } else {
            ViewUtil.closeToast();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The environment switch dialog opens only when GlobalVar.envSwitch is "1"; otherwise the
        // volume key does nothing here, and either way the method falls through to super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {//按音量上键呼出环境切换
            if (GlobalVar.envSwitch.equals("1")) {
                if (envSwitchDialog == null)
                    envSwitchDialog = new EnvSwitchDialog(WelcomeActivity.this);
                envSwitchDialog.show();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean manuallogin = false;
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // When the top fragment is the manual login and an SSO guide is usable, back returns
            // to the quick login fragment instead of counting toward exit.
            if (fragments != null && fragments.size() > 0 && fragments.get(0) instanceof ManualLoginFragment) {
                boolean taobaoGuide = DataProviderFactory.getDataProvider().isNeedTaobaoSsoGuide() && SsoLogin.isSupportTBSsoV2(DataProviderFactory.getApplicationContext());
                boolean alipayGuide = DataProviderFactory.getDataProvider().isNeedAlipaySsoGuide() && SsoLogin.isSupportAliaySso()
                        && !TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAlipaySsoDesKey());
                if (alipayGuide || taobaoGuide) {
                    manuallogin = true;
                    // Clears the guard so showLoginFragment can replace the manual fragment with
                    // the quick one.
                    loginShowed = false;
                    defaultShowQuickLogin = true;
                    showLoginFragment();
                }
            } else {
                // Back during a running user-info query cancels it and sends 11020, which shows
                // the login fragment through the handler.
                if (mGetUserInfoBusiness != null && mGetUserInfoBusiness.isRunning()) {
                    mGetUserInfoBusiness.destroy();
                    Message msg1 = handler.obtainMessage(11020);
                    handler.sendMessage(msg1);
                }
            }
            if (!manuallogin) {
                handleDoubleBack();
            }
            // Back is always consumed, so super never finishes the activity; leaving happens only
            // through handleDoubleBack.
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread, so finish() is called there.
     */
    public void onEventMainThread(FinishActivityEvent finishActivityEvent) {
        finish();
    }

    /**
     * Removes the cached response of the last user-info request, so the next query has to fetch it
     * again.
     */
    private void deleteUserExtraInfoApiCache() {
        if (mGetUserInfoBusiness != null && mGetUserInfoBusiness.getRequest() != null) {
            MtopTaobaoTaojieUserExtraInfoRequest request = mGetUserInfoBusiness.getRequest();
            // The cache key is the request object serialized to JSON, paired with the API name and
            // version, and must match how the entry was stored.
            String key = JSON.toJSONString(request);
            NetCacheEntity entity = new NetCacheEntity(request.API_NAME, request.VERSION, key);
            NetCacheDaoManager.getInstance().deleteEntity(entity);
        }
    }

    /**
     * Binding is done, so the flag is cleared and the screen leaves through jumpToNextPage.
     */
    public void onEventMainThread(BindMemberSuccessEvent bindMemberSuccessEvent) {
        hasJumpToMemberBind = false;
        jumpToNextPage();
        //绑定会员成功后，把查询到的用户信息删除，下次会再查一次。
        deleteUserExtraInfoApiCache();
    }

    /**
     * Clears the binding flag and shows the login fragment; the loginShowed guard still applies,
     * so nothing new is shown if a login fragment is already up.
     */
    public void onEventMainThread(ChangeAccountEvent changeAccountEvent) {
        hasJumpToMemberBind = false;
        showLoginFragment();
    }

    /**
     * Called by the login fragments to swap between quick and manual login; clearing loginShowed
     * lets showLoginFragment replace the current fragment.
     */
    public void goTaobaoLoginFragment(boolean quickLogin){
        loginShowed = false;
        defaultShowQuickLogin = quickLogin;
        showLoginFragment();
    }

    /**
     * Sends a custom LoginResult analytics hit with is_success set to "T" or "F" along with the
     * given type and page name.
     */
    public static void LoginSuccessUT(boolean success, String type, String pageName) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("LoginResult");
        builder.setProperty("is_success", success ? "T" : "F");
        builder.setProperty("type", type);
        builder.setEventPage(pageName);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Forwards activity results to each ManualLoginFragment held by the fragment manager, skipping
     * null entries.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments != null && fragments.size()>0){
            for(Fragment fragment : fragments){
                if(fragment != null && fragment instanceof ManualLoginFragment){
                    fragment.onActivityResult(requestCode,resultCode,data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WelcomeActivityPermissionsDispatcher.onRequestPermissionsResult(WelcomeActivity.this, requestCode, grantResults);
    }

    /**
     * Storage denied: the storage request is made again, so login() cannot run until the user
     * grants it or chooses never ask.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onPermissionDenied() {
        WelcomeActivityPermissionsDispatcher.loginWithCheck(WelcomeActivity.this);
    }

    /**
     * Phone state denied: the chain restarts from its first step and asks again.
     */
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    public void onPhoneStatePermissionDenied() {
        WelcomeActivityPermissionsDispatcher.requestPermissionAndLoginWithCheck(WelcomeActivity.this);
    }

    /**
     * Shows the rationale text with a confirm button; confirming or dismissing the dialog calls
     * request.proceed(), which shows the system permission prompt again.
     */
    private void showRationalDialogFragment(final PermissionRequest request, String content) {
        final PermissionRationaleFragment rationaleFragment = new PermissionRationaleFragment();
        rationaleFragment.setContent(content)
                .setPositiveHint(getString(R.string.confirm_hint))
                .setNoticeDialogListener(new PermissionRationaleFragment.NoticeDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog) {
                        request.proceed();
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog) {

                    }
                }).setNoticeDismissListener(new PermissionRationaleFragment.NoticeDismissListener() {
            @Override
            public void onDialogDismiss(DialogInterface dialog) {
                request.proceed();
            }
        });
        rationaleFragment.show(getSupportFragmentManager(), "permissionRationale");
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showRationaleForStorage(final PermissionRequest request) {
        showRationalDialogFragment(request, getString(R.string.storage_permission_rationale));
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    public void showRationaleForPhone(final PermissionRequest request) {
        showRationalDialogFragment(request, getString(R.string.phone_permission_rationale));
    }

    /**
     * Shown once the user has chosen never ask again: the button opens this app's system settings
     * page, and closing the dialog any other way finishes the screen.
     */
    private void showNeverAskDialogFragment(String content) {
        final PermissionRationaleFragment rationaleFragment = new PermissionRationaleFragment();
        rationaleFragment.setContent(content)
                .setPositiveHint(getString(R.string.go_setting_hint))
                .setNoticeDialogListener(new PermissionRationaleFragment.NoticeDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // Checked in onResumeCheckPermission on the next onResume and in the
                        // dismiss listener below, which therefore does not finish the screen.
                        isStartActivityForSetting = true;
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog) {

                    }
                }).setNoticeDismissListener(new PermissionRationaleFragment.NoticeDismissListener() {
            @Override
            public void onDialogDismiss(DialogInterface dialog) {
                    // Dismissing the never-ask dialog without going to settings closes this screen.
                    if (!isStartActivityForSetting) {
                        finish();
                    }
            }
        });
        rationaleFragment.show(getSupportFragmentManager(), "permissionRationale");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onPermissionNeverAsk() {
        showNeverAskDialogFragment(getString(R.string.storage_permission_rationale));
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    public void onPhonePermissionNeverAsk() {
        showNeverAskDialogFragment(getString(R.string.phone_permission_rationale));
    }

    /**
     * Set only when the settings page was opened from the never-ask dialog, and cleared after the
     * chain restarts on resume.
     */
    private boolean isStartActivityForSetting = false;
    void onResumeCheckPermission() {
        if (isStartActivityForSetting) {
            WelcomeActivityPermissionsDispatcher.requestPermissionAndLoginWithCheck(WelcomeActivity.this);
            isStartActivityForSetting = false;
        }
    }

    @Override
    protected void openFragmentByAppId(Intent intent) {
        // Intentionally does nothing: no default page is opened here
    }

    /**
     * Reads a possibly private field by reflection from the class two levels above the runtime
     * class, which is the parent of UserLoginActivity when the instance is a WelcomeActivity; any
     * of the four caught exceptions prints a stack trace and leaves the result null.
     */
    private Object getSpecificedFieldObject(String fieldName) {
        Class cls = this.getClass().getSuperclass().getSuperclass();
        Object obj=null ;
        try {
            Field f = cls.getDeclaredField(fieldName);
            // setAccessible(true) is needed because the field is declared in an ancestor class and
            // may not be visible from here.
            f.setAccessible(true);
             obj = f.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
