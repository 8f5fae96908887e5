/*
 * Drives start-up work around the main screen through one shared instance, which holds the hosting
 * activity only through a weak reference. The static decideWhereToGo picks the next screen and
 * sets a static flag; initOnCreate later reads that flag to decide whether to reload the mall
 * list. initOnCreate registers the in-app link handlers before opening any pending external or
 * dispatched link. It runs its one-time steps only while isInit is false, and it rebinds the
 * first-screen download service on every call. initBackFinish re-arms the one-time steps,
 * initOnDestory undoes the binding for the same activity, and an EventBus event stops getAccs from
 * resending its requests.
 */
package com.taobao.quatavio.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.taobao.windvane.config.WVConfigManager;
import android.text.TextUtils;

import com.alibaba.android.imagecompat.AliImageView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.lol.TBLol;
import com.taobao.quatavio.activity.CityAndMallSelectActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.aliweex.WXNavPreProcessor;
import com.taobao.quatavio.aliweex.cache.WeexManager;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.appmonitor.AppMonitorManager;
import com.taobao.quatavio.business.QueryConfigBusiness;
import com.taobao.shoppingstreets.business.datatype.GetConfigResult;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.eventbus.FangleNewMsgEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.quanoto.android.modular_framework.nav.Nav;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.presenter.CityAndMallSelectPresenter;
import com.taobao.quatavio.service.FirstScreenDownloadService;
import com.taobao.quatavio.service.ResourceUpdateService;
import com.quanoto.android.startup.broadcast.mtop.FangleInfoChangeRequest;
import com.quanoto.android.startup.broadcast.mtop.LifeCircleInfoChangeRequest;
import com.taobao.quatavio.service.accs.init.AgooUserInfoInitConfig;
import com.quanoto.android.startup.broadcast.TaojieRealTimeMsgService;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXViewUtils;
import com.tmall.wireless.tangram.Tangram;
import com.tmall.wireless.tangram.util.IImageSetter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class MainInitHelper {

    private static final String TAG = "MainInitHelper";
    public static final int _FIRST_INIT  = 1;
    public static final int _SECOND_INIT = 2;

    /**
     * Becomes true through the setter or a FangleNewMsgEvent. From then on getAccs sends nothing,
     * and nothing here sets it back to false.
     */
    private boolean hasSendAccsSuccess = false;
    private boolean hasQueryConfigBusiness = false;
    private QueryConfigBusiness mQueryConfigBusiness;
    /**
     * Holds a connection only when bindService reported success, so unbindFirstScreenService never
     * unbinds a connection that was not bound.
     */
    private FirstScreenServiceConn mFirstScreenConn;
    /**
     * Stays false until the first initOnCreate finishes. While it is true, later initOnCreate
     * calls skip the one-time block, until initBackFinish clears it.
     */
    private boolean isInit = false;

    /**
     * The reference is weak so the long-lived singleton does not keep the activity alive. Uses
     * check get() for null because the activity may already be gone.
     */
    private WeakReference<Activity> activityWeakReference;

    private static HandlerThread mHandlerThread;
    /**
     * Built when the class loads, so the background thread starts as soon as MainInitHelper is
     * first touched. Its handler recognises no message codes.
     */
    private static Handler mMainHelperHandler = getMainHelperHandler();
    /**
     * Written by the static decideWhereToGo and read later by initOnCreate's one-time block.
     */
    private static boolean needRefreshMallListData = false;

    private static MainInitHelper mainInitHelper;
    /**
     * Creates the single instance lazily on the first call; construction also registers it with
     * EventBus.
     */
    public static MainInitHelper getInstance(){
        if (null == mainInitHelper){
            mainInitHelper = new MainInitHelper();
        }
        return mainInitHelper;
    }

    private MainInitHelper(){
        // The guard keeps the same object from being registered twice. greenrobot EventBus then
        // calls onEvent for each posted FangleNewMsgEvent.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public static Handler getMainHelperHandler(){
        // Starts the thread at most once while the thread field is null, then binds a new handler
        // to its looper. After unMainHelperHandler has nulled the handler, a later call builds a
        // new one.
        if (null == mMainHelperHandler){
            if (null == mHandlerThread){
                mHandlerThread = new HandlerThread("MainHelper_handler_thread");
                mHandlerThread.start();
            }
            mMainHelperHandler = new Handler(mHandlerThread.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what){

                        default:
                            break;
                    }
                }
            };
        }
        return mMainHelperHandler;
    }

    /**
     * Drops the static handler reference and quits the thread's looper, discarding any messages
     * still queued. mHandlerThread itself stays assigned.
     */
    public static void unMainHelperHandler(){
        if (null != mMainHelperHandler){
            mMainHelperHandler = null;
        }

        if (null != mHandlerThread && mHandlerThread.isAlive()){
            mHandlerThread.quit();
        }
    }

    public static void decideWhereToGo(Activity curAct, Bundle  data){
        LogUtil.logD(TAG, "decideWhereToGo");
        // A positive last-visited mall id means a mall was chosen before. In that case the code
        // goes straight to MainActivity with the given extras, closes this screen, and asks
        // initOnCreate to refresh the mall list. Otherwise it opens city and mall selection with
        // no extras. Either branch tags the "selectMall" dimension with "0" or "1" and starts
        // timing the screen it opens.
        if (PersonalModel.getInstance().getLastVisitMallId()>0){
            needRefreshMallListData = true;
            AppMonitorManager.addDimensionValue("selectMall", "0",
                    "MJAppInitPerformance", "LoadTime");
            AppMonitorManager.beginMeasureValue("showMallPoi", "MJAppInitPerformance",
                    "LoadTime");
            startActivity(curAct,MainActivity.class,data,true);
        }else {
            needRefreshMallListData = false;
            AppMonitorManager.addDimensionValue("selectMall", "1",
                    "MJAppInitPerformance", "LoadTime");
            AppMonitorManager.beginMeasureValue("mallSelect", "MJAppInitPerformance", "LoadTime");
            CityAndMallSelectActivity.statCityActivity(curAct,null,false);
            curAct.finish();
        }
    }
    /**
     * Does nothing for a null activity. Extras are copied only when a bundle is given, and the
     * caller is finished after startActivity when asked.
     */
    private static void startActivity(Activity curAct,Class<?> target, Bundle data, boolean needCloseSelf){
        if(curAct!=null){
            Intent intent = new Intent();
            if (null != data){intent.putExtras(data);}
            intent.setClass(curAct, target);
            curAct.startActivity(intent);
            if(needCloseSelf){curAct.finish();}
        }
    }

    public static String getDispatchUrl(Bundle data){
        // Returns "" for a null bundle. Bundle.getString gives null when the key is absent, so
        // callers test with TextUtils.isEmpty, which covers both cases.
        String dispatchUrl = "";
        if (null != data){
            dispatchUrl = data.getString("dispatchUrl");
            LogUtil.logD("dispatchIntent "  +  dispatchUrl);
        }
        return dispatchUrl;

    }

    public void initOnCreate(Activity fragActivity) {
        // Stored first because externalNav and dispatchIntent below read the activity through this
        // reference.
        activityWeakReference = new WeakReference<Activity>(fragActivity);
        GlobalVar.hasLoadMallListOnce = false;
        registerNavHandler();
        externalNav();
        AgooUserInfoInitConfig.updateUserState(CommonApplication.application);
        WVConfigManager.getInstance().updateConfig(WVConfigManager.WVConfigUpdateFromType.WVConfigUpdateFromTypeActive);
        // One-time block, skipped on repeated creates until initBackFinish resets isInit. The mall
        // list reloads only if decideWhereToGo flagged a previously visited mall.
        if(!isInit){
            initTBLol();
            if(needRefreshMallListData){
                refreshMallListData();
            }
            ResourceUpdateService.startService(fragActivity);
            dispatchIntent();
            initTangram();
        }
        // Runs on every create. It unbinds any earlier connection before binding again, so
        // repeated creates keep a single binding.
        cacheFirstScreenDataNEW();
        //refresh weex cache result
        WeexManager.getInstance().refresh();

        isInit = true;
    }

    public void setHasSendAccsSuccess(boolean hasSendAccsSuccess) {
        this.hasSendAccsSuccess = hasSendAccsSuccess;
    }


    private void initDebugEnvironment(boolean enable, String host) {
        WXEnvironment.sRemoteDebugMode = enable;
        WXEnvironment.sRemoteDebugProxyUrl = "ws://" + host + ":8088/debugProxy/native";
    }

    public void initOnResume(Activity fragActivity) {
        // Marks the main screen ready, then follows a pending push link: the URL stored in
        // agooNavUrls under the current agooTimestamp, when one is stored.
        GlobalVar.isMainActivityReady = true;
        if (GlobalVar.agooTimestamp != null) {
            String url = (String) GlobalVar.agooNavUrls.get(GlobalVar.agooTimestamp);
            if (!TextUtils.isEmpty(url)) {
                NavUtil.startWithUrl(fragActivity, url);
            }
        }
    }

    public void initAccs() {
        getAccs();
    }

    public void initOnDestory(Activity hostActivity){
        // Only the activity handed to initOnCreate tears down. If a different activity is
        // destroyed, the ready flag and the service binding are left alone.
        if (activityWeakReference.get() != null && hostActivity.equals(activityWeakReference.get())){
            GlobalVar.isMainActivityReady = false;
            unbindFirstScreenService();
        }
    }

    public void initBackFinish() {
        // Clearing isInit makes the next initOnCreate run its one-time block again.
        if (isInit) {
            isInit = false;
        }
    }

    private void getAccs(){
        // Sends two real-time message requests for the logged-in user under the
        // "taojieRealTimeMsg" key. One carries life-circle info with the device id; the other
        // carries Fangle info with mall id 0. Both need a live activity, a login and no recorded
        // success, so each call made before the success event sends them again.
        if(activityWeakReference.get() !=null && !hasSendAccsSuccess && UserLoginInfo.getInstance().isLogin()){
            LifeCircleInfoChangeRequest request = new LifeCircleInfoChangeRequest(UserLoginInfo.getInstance().getUserId(), "taojieRealTimeMsg");
            request.setDeviceId(SystemUtil.getDeviceId());
            request.setIsRSS(true);
            request.setIsDeviceRelated(false);
            request.setJustOneTime(true);

            TaojieRealTimeMsgService.send(activityWeakReference.get().getApplicationContext(), request);
        }

        if(activityWeakReference.get() !=null && !hasSendAccsSuccess && UserLoginInfo.getInstance().isLogin()){
            FangleInfoChangeRequest request = new FangleInfoChangeRequest(UserLoginInfo.getInstance().getUserId(), "taojieRealTimeMsg");
            request.setMallId(0L);
            TaojieRealTimeMsgService.send(activityWeakReference.get().getApplicationContext(), request);
        }
    }

    /**
     * Follows the "dispatchUrl" extra of the intent that launched the held activity. Returns
     * NavUtil's result, or false when the activity is gone or no URL was passed.
     */
    private boolean dispatchIntent() {
        LogUtil.logD(TAG, "dispatchIntent");
        if (activityWeakReference.get() != null) {
            String url = getDispatchUrl(activityWeakReference.get().getIntent().getExtras());
            if (!TextUtils.isEmpty(url)) {
                return NavUtil.startWithUrl(activityWeakReference.get(), url);
            }
        }
        return false;
    }

    private void refreshMallListData() {
        // Uses a presenter with no view, the last selected city and the current user. If either
        // coordinate is missing, both are sent as "", so a half location is never passed on.
        LogUtil.logD(TAG, "refreshMallListData");
        CityAndMallSelectPresenter cityAndMallSelectPresenter = new CityAndMallSelectPresenter(null);
        String cityCode = PersonalModel.getInstance().getLastSelectCityCode();

        String lat = LocationUtils.getLat();
        String lng = LocationUtils.getLng();

        if(TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)){
            lng = "";
            lat = "";
        }

        cityAndMallSelectPresenter.getMalls(false,true,cityCode,PersonalModel.getInstance().getCurrentUserId(),lat,lng);
    }

    private void getNavList(){
        if(mQueryConfigBusiness != null) {
            mQueryConfigBusiness.destroy();
            mQueryConfigBusiness = null;
        }
        mQueryConfigBusiness = new QueryConfigBusiness(navHandler, activityWeakReference.get());
        mQueryConfigBusiness.query("androidUrlBlackList");
    }

    private SafeHandlerCallBack navCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            // For message code 61078, the result's configValue is parsed as a JSON array, and each
            // non-empty string entry is appended to GlobalVar.navBlackUrlList. Entries are added,
            // not replaced, so a second result can repeat them. Other codes are ignored.
            switch (msg.what) {
                case 61078:
                    GetConfigResult res = (GetConfigResult) msg.obj;
                    JSONArray navList = JSON.parseArray(res.configValue);
                    if (navList != null && navList.size() > 0) {
                        for (int i = 0; i < navList.size(); i++) {
                            String cf = (String) navList.get(i);
                            if (!TextUtils.isEmpty(cf)) {
                                GlobalVar.navBlackUrlList.add(cf);
                            }
                        }
                    }
                    hasQueryConfigBusiness = true;
                    LogUtil.logV(TAG,GlobalVar.navBlackUrlList.toString());
                    break;
            }
        }
    };

    private  SafeHandler navHandler = new SafeHandler(navCallBack);

    private void registerNavHandler() {
        NavUtil.registerStickPreprocessor(new WXNavPreProcessor());
        // 首页&POI页面跳转
        NavUtil.registerHandler("miaojie://fragment/home", mallHomePreprocessor);
        NavUtil.registerHandler("miaojie://poi/mall", mallHomePreprocessor);
        // 卡包相关页面跳转
        NavUtil.registerHandler("miaojie://cardPackage/newMain", cardPackagePreprocessor);
        NavUtil.registerHandler("miaojie://cardPackage/main", cardPackagePreprocessor);
        NavUtil.registerHandler("miaojie://cardPackage/mycard", cardPackagePreprocessor);

        NavUtil.registerHandler("miaojie://common/search", new Nav.NavPreprocessor() {
            @Override
            public boolean beforeNavTo(Intent intent) {
                // Version gate: below the version configured under "SearchUseWeex" (default
                // "10000.0.0"), the handler returns true and opens nothing.
                if(!SystemUtil.greaterOrEqualThanVersion(OrangeConfigUtil.getConfig("SearchUseWeex","10000.0.0"))){
                    return true;
                }
                if(NavUtil.getLocalContext() != null && NavUtil.getLocalContext().get() != null){
                    String weexUrl = CommonUtil.getEnvValue(ApiEnvEnum.WX_PAGE_URL,"");
                    if (!TextUtils.isEmpty(weexUrl)){
                        String pageUrl = weexUrl;
                        Uri uri = intent.getData();
                        // With a link URI, its query is carried over, followed by fixed Weex page
                        // flags and the status bar height in Weex pixels. For example, query
                        // "q=bag" gives weexUrl + "?q=bag&pageName=search-main&...", while a null
                        // query leaves "?&pageName=...". The city code (default "0571"), longitude
                        // and latitude (default "0") are then added as city, poiX and poiY.
                        // Without a URI, the bare Weex URL opens.
                        if(uri != null){
                            pageUrl = weexUrl + "?" + (uri.getEncodedQuery() != null ? uri.getEncodedQuery() : "") + "&pageName=search-main&wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&statusBarHeight="
                                    + WXViewUtils.getWeexPxByReal(UIUtils.getStatusBarHeight((Context) NavUtil.getLocalContext().get()));

                            SharePreferenceHelper helper = SharePreferenceHelper.getInstance();
                            String cityCode = helper.getSharedPreferences().getString("CITY_CODE_KEY", "0571");
                            String lng = LocationUtils.getLng("0");
                            String lat = LocationUtils.getLat("0");

                            HashMap<String,String> map = new HashMap<String,String>();
                            map.put("city",cityCode);
                            map.put("poiX",lng);
                            map.put("poiY",lat);
                            pageUrl = NavUtil.getUrlWithExtra(pageUrl,map);
                        }
                        NavUtil.startWithUrl((Context) NavUtil.getLocalContext().get(), pageUrl);
                    }
                }
                // Returns false whether or not a page was opened, including when no context or
                // Weex URL is available.
                return false;
            }
        });

        NavUtil.registerHandler("miaojie://membership/membershipCard", scanMemberCode);
    }

    private Nav.NavPreprocessor mallHomePreprocessor = new Nav.NavPreprocessor() {
        @Override
        public boolean beforeNavTo(Intent intent) {
            // Needs a live navigation context. A mallId that is missing or not a number makes
            // parseLong throw; the exception is caught here and treated as a failed lookup,
            // returning false.
            if(NavUtil.getLocalContext() == null || NavUtil.getLocalContext().get() == null)
                return false;
            HashMap<String, String> params = NavUtil.getParamFromUrlIntent(intent);
            long targetMallId = 0;
            try {
                String mallId = params.get("mallId");
                targetMallId = Long.parseLong(mallId);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Only a mall found in the cache and marked open leads anywhere: MainActivity then
            // starts on page 0 with that mall and change=true. Every path returns false.
            MallListInfo.MallItemInfo mallInfo = getMallInfoByMallId(targetMallId);

            if (mallInfo == null || !mallInfo.open) {
                return false;
            } else {
                Bundle data = new Bundle();
                data.putInt("page", 0);
                data.putSerializable("mall", mallInfo);
                data.putBoolean("change", true);

                Intent mainIntent = new Intent((Context) NavUtil.getLocalContext().get(), MainActivity.class);
                mainIntent.putExtras(data);

                if (NavUtil.getLocalContext() != null && NavUtil.getLocalContext().get() != null) {
                    ((Context) NavUtil.getLocalContext().get()).startActivity(mainIntent);
                }
            }
            return false;
        }
    };

    private Nav.NavPreprocessor cardPackagePreprocessor = new Nav.NavPreprocessor() {
        @Override
        public boolean beforeNavTo(Intent intent) {
            // All three card-package links open the same Weex card-bag page, and the incoming link
            // and its query are ignored. Nothing opens without a live context.
            String envUrl = CommonUtil.getEnvValue(ApiEnvEnum.WX_PAGE_URL, "");
            String weexUrl = envUrl + "?pageName=mine-CardBag&wh_weex=true";
            if(NavUtil.getLocalContext() != null && NavUtil.getLocalContext().get() != null) {
                NavUtil.startWithUrl((Context) NavUtil.getLocalContext().get(), weexUrl);
            }

            return false;
        }
    };

    private Nav.NavPreprocessor scanMemberCode = new Nav.NavPreprocessor() {
        @Override
        public boolean beforeNavTo(Intent intent) {
            // Uses the same gate and URL shape as search, keyed by "SCAN_MEMBER_CODE". It opens
            // the member page with the last visited mall id appended as mallID.
            if(!SystemUtil.greaterOrEqualThanVersion(OrangeConfigUtil.getConfig("SCAN_MEMBER_CODE", "10000.0.0"))){
                return true;
            }
            if(NavUtil.getLocalContext() != null && NavUtil.getLocalContext().get() != null){
                String weexUrl = CommonUtil.getEnvValue(ApiEnvEnum.WX_PAGE_URL, "");
                if (!TextUtils.isEmpty(weexUrl)){
                    String pageUrl = weexUrl;
                    Uri uri = intent.getData();
                    if(uri != null){
                        pageUrl = weexUrl + "?" + (uri.getEncodedQuery() != null ? uri.getEncodedQuery() : "") + "&pageName=member-main&wh_weex=true&wx_navbar_transparent=true&mallID="
                                + PersonalModel.getInstance().getLastVisitMallId();
                    }
                    NavUtil.startWithUrl((Context) NavUtil.getLocalContext().get(), pageUrl);
                }
            }

            return false;
        }
    };

    private MallListInfo.MallItemInfo getMallInfoByMallId(long mallId){
        // Scans the cached malls in order and returns the first one with a matching id. Returns
        // null when the cache is null or empty, the id is not positive, or no mall matches.
        MallListInfo.MallItemInfo  info = null;
        List<MallListInfo.MallItemInfo> cachedMallItems = PersonalModel.getInstance().getAllCachedMalls();
        if(cachedMallItems != null && cachedMallItems.size() != 0 && mallId > 0){
            for (MallListInfo.MallItemInfo i : cachedMallItems){
                if (i.id == mallId){
                    info = i;
                    break;
                }
            }
        }
        return info;
    }


    private void startActivity(Class<?> _class, Bundle _data, boolean needCloseSelf) {
        if (activityWeakReference.get() != null) {
            Intent intent = new Intent();
            if (null != _data)
                intent.putExtras(_data);
            intent.setClass(activityWeakReference.get(), _class);
            activityWeakReference.get().startActivity(intent);
            if (needCloseSelf)
                activityWeakReference.get().finish();
        }
    }


    private void initTBLol(){
        TBLol.sharedInstance().setAppKey("MJ");
    }


    private void externalNav() {
        // Opens GlobalVar.externalNavUrl at most once, since it is cleared right after opening.
        // The ready flag is set whether or not a link was opened.
        if (activityWeakReference.get() != null && !TextUtils.isEmpty(GlobalVar.externalNavUrl)) {
            NavUtil.startWithUrl(activityWeakReference.get(), GlobalVar.externalNavUrl);
            GlobalVar.externalNavUrl = "";
        }

        GlobalVar.isMainActivityReady = true;
    }

    public void onEvent(FangleNewMsgEvent event) {
        // Records the real-time requests as sent, so later getAccs calls send nothing.
        hasSendAccsSuccess = true;
    }


    private void cacheFirstScreenData(Activity appContext) {
        FirstScreenServiceConn conn = new FirstScreenServiceConn();
        appContext.bindService(new Intent(appContext, FirstScreenDownloadService.class),conn,Context.BIND_AUTO_CREATE);
    }

    private void unbindFirstScreenService() {
        // Nulled after unbinding so a second call does nothing. Android's unbindService throws
        // IllegalArgumentException for a connection that is not bound.
        if (mFirstScreenConn != null) {
            CommonApplication.application.unbindService(mFirstScreenConn);
            mFirstScreenConn = null;
        }
    }

    private void cacheFirstScreenDataNEW() {
        // Binds through the application context, so the binding does not depend on the activity,
        // and BIND_AUTO_CREATE starts the service if needed. The connection is kept only when
        // binding succeeds.
        unbindFirstScreenService();
        FirstScreenServiceConn conn = new FirstScreenServiceConn();
        Intent intent = new Intent(CommonApplication.application, FirstScreenDownloadService.class);
        if (CommonApplication.application.bindService(intent,conn,Context.BIND_AUTO_CREATE)) {
            mFirstScreenConn = conn;
        }
    }

    class FirstScreenServiceConn implements ServiceConnection {

        private FirstScreenServiceConn() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs the service to return its own MyBinder, which holds when it runs in
            // this process. The connection then just asks it for the first-screen data, and
            // disconnection needs no cleanup here.
            FirstScreenDownloadService.MyBinder binder = (FirstScreenDownloadService.MyBinder) service;
            binder.getFirstScreen();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }


    public void initTangram(){
        // Registers the image loader Tangram uses: each URL is loaded into its AliImageView with a
        // fade-in. Called from initOnCreate's one-time block, and public for other callers.
        Tangram.a(CommonApplication.application, new IImageSetter() {
            @Override
            public void doLoadImageUrl(AliImageView aliImageView, String url) {
                aliImageView.setFadeIn(true);
                aliImageView.setImageUrl(url);
            }
        });
    }

    private final Runnable mInitRunable = new Runnable() {
        @Override
        public void run() {
            initTBLol();
            if(needRefreshMallListData){
                refreshMallListData();
            }

            ResourceUpdateService.startService(CommonApplication.application);
        }
    };

    /** The outside link the app was opened with: the one kept in GlobalVar, else the activity's "external_nav_url" extra. */
    private static String externalNavUrl(Activity activity) {
        // A URL kept in GlobalVar takes precedence over the intent extra. A null activity or
        // intent yields null.
        if (!TextUtils.isEmpty(GlobalVar.externalNavUrl)) {
            return GlobalVar.externalNavUrl;
        }
        if (activity != null && activity.getIntent() != null) {
            return activity.getIntent().getStringExtra("external_nav_url");
        }
        return null;
    }

    /** Whether the app was opened with an outside link to follow. */
    public static boolean existExternalNavUrl(Activity activity) {
        return !TextUtils.isEmpty(externalNavUrl(activity));
    }

    /** Opens the outside link the app was opened with, once; true if one was opened. */
    public static boolean externalNav(Activity activity) {
        String url = externalNavUrl(activity);
        // With a null activity nothing is cleared, even if GlobalVar holds a URL.
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // Both sources are cleared before navigating, so a later existExternalNavUrl or
        // externalNav call finds nothing and the link is not opened twice.
        GlobalVar.externalNavUrl = "";
        if (activity.getIntent() != null) {
            activity.getIntent().removeExtra("external_nav_url");
        }
        return NavUtil.startWithUrl(activity, url);
    }
}
