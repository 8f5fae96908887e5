/*
 * Reacts to a completed login: onSuccess starts several independent background requests (user
 * extra info, member status, publish authority, guide-tab switch) and posts setup work to the
 * Handler, and the extra-info callback then decides whether to open a bind-member page or finish
 * the login page. The constructor registers the instance on the default EventBus, and it stays
 * registered until jumpToNextPage runs, so bind-success events that arrive while a bind page is
 * open come back through onBindMemberSuccessed. hasJumpToMemberBind keeps the bind page from
 * opening twice in one login and is cleared when binding succeeds. Most request results are not
 * returned; they are written to SharePreferenceHelper or posted as sticky events.
 */
package com.taobao.quatavio.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.tbrest.SendService;
import com.alibaba.ut.abtest.UTABTest;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.FirstActivity;
import com.taobao.quatavio.activity.ForceBindMemberActivity;
import com.taobao.quatavio.activity.WXForceBindMemberActivity;
import com.taobao.quatavio.aliweex.Constants;
import com.taobao.quatavio.application.AppInitPerformanceUtils;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.atlas.AppForgroundObserver;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.shoppingstreets.business.GetUserExtraInfoBusiness;
import com.taobao.shoppingstreets.business.GetUserExtraInfoBusinessListener;
import com.taobao.quatavio.business.MtopMosAssociateGuiderQueryTabSwitchRequest;
import com.taobao.quatavio.business.MtopMosVenusResourceAuthorityListRequest;
import com.taobao.quatavio.business.MtopTaobaoTaojieHasAlipayAccountRequest;
import com.taobao.quatavio.business.MtopTaobaoTaojieUserExtraInfoRequest;
import com.taobao.quatavio.business.datatype.LoginInfo;
import com.taobao.quatavio.business.datatype.UserExtraInfo;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.cache.db.NetCacheDaoManager;
import com.taobao.quatavio.cache.db.NetCacheEntity;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.downloadsource.DCTracingBackToTheSourceManager;
import com.taobao.quatavio.downloadsource.JulangReportManager;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.event.PublishAuthorityData;
import com.taobao.quatavio.eventbus.BindMemberSuccessEvent;
import com.taobao.quatavio.fragment.ShoppingGuidePageTypeChange;
import com.taobao.quatavio.helper.MainInitHelper;
import com.taobao.quatavio.member_code.model.MtopIntimeMemberInfoGetRequest;
import com.taobao.quatavio.member_code.model.MtopIntimeMemberInfoGetResponse;
import com.taobao.quatavio.member_code.model.MtopIntimeMemberInfoGetResponseData;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.poplayer.PopLayer;
import com.taobao.quatavio.service.accs.init.AgooUserInfoInitConfig;
import com.taobao.quatavio.util.LoginUtil;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.EvaluateUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import com.taobao.shoppingstreets.service.LoginCallBack;
import com.taobao.shoppingstreets.service.LoginService;

/**
 * 登录成功后处理流程
 *
 */
public class LoginSuccessCallBack extends LoginCallBack implements GetUserExtraInfoBusinessListener.IGetUserInfoCallback {
    /**
     * When true, finishing the login also relaunches FirstActivity; only the three-argument
     * constructor sets it.
     */
    private boolean isKickOffLogin;
    /**
     * Host that is finished or used to start the next page; every callback dereferences it without
     * a null check, so it must be non-null.
     */
    private Activity activity;
    /**
     * Built with no Looper argument, so it binds to the constructing thread's looper; that thread
     * must have one, and posted work and the user-info business run there.
     */
    private Handler handler;
    /**
     * Current extra-info request; replaced on each queryUserExtraInfo and read again by
     * deleteUserExtraInfoApiCache and onUnRegister.
     */
    private GetUserExtraInfoBusiness mGetUserInfoBusiness;
    /**
     * Set when the forced bind page is launched, so a repeated extra-info success does not launch
     * it again; reset by onBindMemberSuccessed.
     */
    private boolean hasJumpToMemberBind = false;
    /**
     * True for a login with no visible login page: the host is not finished by jumpToNextPage, IM
     * login and agreement clearing are skipped, and KickOtherService work is queued.
     */
    private boolean isAutoLogining;

    /**
     * Two-argument form for callers that do not need the FirstActivity relaunch.
     */
    public LoginSuccessCallBack(Activity activity, boolean isAutoLogining) {
        this(activity,isAutoLogining,false);
    }

    /**
     * 登录框是其它应用拉起的 并且不是自动登录 需要跳转首页
     * @param activity
     * @param isKickOffLogin
     */
    public LoginSuccessCallBack(Activity activity,boolean isAutoLogining, boolean isKickOffLogin) {
        this.handler = new Handler();
        this.isKickOffLogin = isKickOffLogin;
        this.activity = activity;
        this.isAutoLogining = isAutoLogining;
        // Registration lets the onEventMainThread methods receive bind-success events;
        // jumpToNextPage undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The three queries start first so their network work overlaps. The two Handler posts run on
     * the handler's thread after the current message finishes, so saving login info and PopLayer
     * setup happen after the synchronous steps below when onSuccess is called on that thread.
     */
    @Override
    public void onSuccess() {
        //查询用户信息
        queryUserExtraInfo();
        // 查询365会员信息
        queryIntime365Info();
        //广播所有者tab是否有切换
        queryTabSwitch();
        //更新推送用户状态并保存登录信息
        handler.post(new Runnable() {
            @Override
            public void run() {
                AgooUserInfoInitConfig.updateUserState(CommonApplication.application);
                saveLoginInfo();
            }
        });
        // Tags crash reports with the nick at once; saveLoginInfo sets it again later from the
        // posted runnable.
        MotuCrashReporter.getInstance().setUserNick(UserLoginInfo.getInstance().getNick());

        handler.post(new Runnable() {
            @Override
            public void run() {
                new PopLayer(CommonApplication.application).setup(CommonApplication.sApp);
            }
        });

        //登录成功后启动IM
        if (!isAutoLogining && !GlobalVar.mode.equalsIgnoreCase("test")) {
            // The bundle is fetched on this thread and held final so the pool task can capture it;
            // logIn itself runs off the calling thread.
            final IMBundle bundle = IMBundleImpl.getInstance();
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    bundle.logIn();
                }
            });
        }

        if (!isAutoLogining) {
            //登录完成后再清除登录态的用户隐私协议同意状态
            LoginUtil.clearLoginUserAgreeState();
        }

        UserLoginInfo loginInfo = UserLoginInfo.getInstance();
        // Runs synchronously with the same UserLoginInfo singleton, unlike the posted tasks above.
        UTABTest.updateUserAccount(loginInfo.getNick(),loginInfo.getUserId());//更新SDK 用户信息
        EvaluateUtil.writeTag("EVALUATE_LOGIN_TAG",System.currentTimeMillis(), 2);
    }


    /**
     * Stops an in-flight extra-info request so its result no longer reaches this object; a
     * finished or absent request is left alone.
     */
    @Override
    public void onUnRegister() {
        if(mGetUserInfoBusiness != null && mGetUserInfoBusiness.isRunning()) {
            mGetUserInfoBusiness.destroy();
        }
    }

    /**
     * Does nothing when the host is finishing. Otherwise the order is: cache member-code data,
     * hide the progress dialog, record whether the bundle hash changed, then pick a destination.
     * With FORCE_REGISTE_MEMBER at "1", an unbound non-seller goes to the bind page once; any
     * other account moves on if it has a bound phone and is sent to the bind page if not. Any
     * other config value skips binding altogether.
     */
    @Override
    public void onGetUserExtraInfoSuccess(UserExtraInfo userExtraInfo) {
        if (activity.isFinishing()) {
            return;
        }
        // userExtraInfo.user must be non-null; it is dereferenced without a check.
        boolean isBinded = userExtraInfo.user.binded;
        // Silent logins skip the member-code cache.
        if (!isAutoLogining) {
            cacheOfflineCodeInfo(isBinded);
        }
        dismissProgressDialog();
        checkWEEXJSBundleHash(userExtraInfo.version);

        // The config is compared as text, ignoring case; when it is missing the default "1" turns
        // forced binding on.
        if ("1".equalsIgnoreCase(OrangeConfigUtil.getConfig("FORCE_REGISTE_MEMBER","1")) ) {
            if (!userExtraInfo.user.binded && !PersonalModel.getInstance().isSeller(userExtraInfo)
                    && !hasJumpToMemberBind) {
                // Passes true here, as onGetUserExtraInfoFailed does, and false on the paths that
                // move on normally.
                AppInitPerformanceUtils.endQueryUserInfo(true, isAutoLogining);
                hasJumpToMemberBind = true;
                if (TextUtils.isEmpty("")) {
                    Intent intent = new Intent(activity, ForceBindMemberActivity.class);
                    intent.setData(Uri.parse(CommonUtil.getEnvValue(ApiEnvEnum.FORCE_BIND_MEMBER_URL)));

                    activity.startActivity(intent);
                } else {
                    String bundleUrl = CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_PAGE_URL, "")
                            + "member-intimeBind&&wh_weex=true&phoneNo=";
                    Intent intent = new Intent(activity, WXForceBindMemberActivity.class);
                    intent.putExtra(Constants.WEEX_BUNDLE_URL, bundleUrl);

                    activity.startActivity(intent);
                }
                // For a silent login the host is finished 500 ms later on the main looper, after
                // the bind page has started; a visible login page stays open until binding
                // succeeds and jumpToNextPage finishes it.
                if (isAutoLogining) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    }, 500);
                }

                // Drops the stored last-visited mall id each time the forced bind page is opened.
                PersonalModel.getInstance().removeLastVisitMallId();
            } else if (!hasJumpToMemberBind){
                if (!TextUtils.isEmpty(userExtraInfo.user.bindedPhone)) {
                    AppInitPerformanceUtils.endQueryUserInfo(false, isAutoLogining);
                    jumpToNextPage(isAutoLogining);
                    // loginTypeTemporaryToLocal runs only for visible logins, here and on the
                    // other success paths.
                    if (!isAutoLogining) {
                        SharePreferenceHelper.getInstance().loginTypeTemporaryToLocal();
                    }
                } else {
                    // Sends an account without a bound phone to the same bind page, but without
                    // setting hasJumpToMemberBind, so a later success can open it again.
                    Intent intent = new Intent(activity, ForceBindMemberActivity.class);
                    intent.setData(Uri.parse(CommonUtil.getEnvValue(ApiEnvEnum.FORCE_BIND_MEMBER_URL)));

                    activity.startActivity(intent);
                }
            }
        }  else {
            // Binding is turned off by config, so the query is recorded as a normal end and the
            // flow moves on.
            AppInitPerformanceUtils.endQueryUserInfo(false, isAutoLogining);
            if (!isAutoLogining) {
                SharePreferenceHelper.getInstance().loginTypeTemporaryToLocal();
            }
            jumpToNextPage(isAutoLogining);
        }

        // Queues KickOtherService work for every silent login that gets this far, on both the bind
        // and the non-bind branches.
        if (isAutoLogining) {
            KickOtherService.enqueueWork(activity, 5 * 1000);
        }
    }

    /**
     * After a failure the login page stays open and the callback stays registered; the user only
     * sees a toast.
     */
    @Override
    public void onGetUserExtraInfoFailed() {
        dismissProgressDialog();
        ViewUtil.showToast(activity.getString(R.string.homepage_get_userinfo_failed));
        AppInitPerformanceUtils.endQueryUserInfo(true, isAutoLogining);
    }

    @Override
    public boolean isAutoLogin() {
        return isAutoLogining;
    }

    /**
     * Only UserLoginActivity shows a progress dialog (see queryUserExtraInfo), so other hosts skip
     * this.
     */
    private void dismissProgressDialog() {
        if (activity instanceof UserLoginActivity) {
            ((UserLoginActivity) activity).dismissProgressDialog();
        }
    }

    /**
     * Compares the version from the extra-info response with the stored WEEX bundle hash: stored
     * "a1" and version "a1" give false, while "a2" gives true. An empty stored hash always gives
     * false.
     */
    private void checkWEEXJSBundleHash(String version) {
       String hash = LoginService.getInstance().getWEEXBundleHash();

       if (TextUtils.isEmpty(hash)) {// 说明是第一次请求 线上运行包
           GlobalVar.weexBundleHashChanged = false;
       } else {
           GlobalVar.weexBundleHashChanged = !TextUtils.equals(version, hash);
       }
    }

    /**
     * 登录账号的离线会员码部分数据缓存
     *
     * @param isBinded 是否已绑定会员
     */
    public static void cacheOfflineCodeInfo(final boolean isBinded) {
        //未登录不缓存
        if (!UserLoginInfo.getInstance().isLogin()) {
            return;
        }

        // The bind flag is saved at once; the two remote pieces below are fetched in parallel, and
        // each is saved only if its request succeeds, so a failure leaves the earlier stored value
        // in place.
        SharePreferenceHelper.getInstance().saveOfflineCodeIntimeMemberInfo(isBinded);

        /**
         * 缓存是否有支付宝账号的信息
         */
        MtopTaobaoTaojieHasAlipayAccountRequest request = new MtopTaobaoTaojieHasAlipayAccountRequest();
        // Mtop calls the listener when the request finishes; only the inner "data" object is
        // stored, as JSON text.
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(request, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                        MtopResponse response = mtopFinishEvent.getMtopResponse();

                        if (response.isApiSuccess()) {
                            try {
                                // If the body has no "data" object, the getJSONObject chain throws
                                // inside the try, and the error is only logged.
                                String resultContent = new String(response.getBytedata());
                                JSONObject jsonObject = JSONObject.parseObject(resultContent);
                                String data = jsonObject.getJSONObject("data").toJSONString();
                                SharePreferenceHelper.getInstance().saveOfflineCodeAlipayAccountInfo(data);
                            } catch (Exception e) {
                                MJLogUtil.logE("HasAlipayAccountRequest", e.toString());
                            }
                        }
                    }
                }).asyncRequest();


        // A separate thread, because Android does not allow HttpURLConnection network calls on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = CommonUtil.getEnvValue(ApiEnvEnum.MERCHANTS_URL, null);
                // The host is chosen by GlobalVar.mode: "prod" and "dev" have their own URLs, and
                // any other mode uses the daily host.
                url = "prod".equals(GlobalVar.mode) ? "https://o2o.prod.example/clmj/portal/getDiamondConfig?dataId=offline_member_code_malllist&group=miaojie.member"
                        : ("dev".equals(GlobalVar.mode) ? "https://o2o.pre.example/clmj/portal/getDiamondConfig?dataId=offline_member_code_malllist&group=miaojie.member"
                        : "http://o2o.daily.example/clmj/portal/getDiamondConfig?dataId=offline_member_code_malllist&group=miaojie.member");
                HttpURLConnection connection = null;
                BufferedReader br = null;
                try {
                    URL urlObj = new URL(url);
                    connection = (HttpURLConnection) urlObj.openConnection();
                    // Only the connect timeout is set; this code sets no read timeout.
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    BufferedInputStream is;
                    StringBuilder httpResult = new StringBuilder();// 存储服务端返回值
                    int httpCode = connection.getResponseCode();//获取服务端返回的状态码
                    // HttpURLConnection.HTTP_OK= 200
                    if (httpCode == HttpURLConnection.HTTP_OK) {
                        is = new BufferedInputStream(connection.getInputStream());
                        br = new BufferedReader(new InputStreamReader(is));
                        String line;
                        // Lines are joined with no separators, which does not affect JSON parsing.
                        while ((line = br.readLine()) != null) {
                            httpResult.append(line);
                        }
                        JSONObject jsonObject = JSONObject.parseObject(httpResult.toString());
                        String content = jsonObject.getJSONObject("data").toJSONString();
                        SharePreferenceHelper.getInstance().saveOfflineCodeDiamondInfo(content);
                    }
                } catch (Exception e) {
                    MJLogUtil.logE("getDiamondConfig", e.toString());
                } finally {
                    // Closing the reader also closes the stream it wraps; disconnect then releases
                    // the connection. Each close is guarded because an earlier step may have
                    // failed.
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();

    }

    /**
     * 删除用户扩展信息接口的本地缓存
     */
    private void deleteUserExtraInfoApiCache() {
        // Builds a cache entity from the API name, the version and the request serialized to JSON,
        // and deletes the matching cached extra-info answer. Without a business or request there
        // is nothing to match.
        if (mGetUserInfoBusiness != null) {
            MtopTaobaoTaojieUserExtraInfoRequest request = mGetUserInfoBusiness.getRequest();
            if (request == null) {
                return;
            }
            String requestJsonParam = JSON.toJSONString(request);
            NetCacheEntity entity = new NetCacheEntity(request.API_NAME, request.VERSION, requestJsonParam);

            NetCacheDaoManager.getInstance().deleteEntity(entity);
        }
    }

    /**
     * 绑定会员成功状态处理
     */
    private void onBindMemberSuccessed() {
        // Clears the bind guard and finishes the login flow, which also unregisters from EventBus.
        // MainInitHelper then routes using the host's intent extras, and the cached extra-info
        // answer is dropped.
        hasJumpToMemberBind = false;
        jumpToNextPage(isAutoLogining);
        MainInitHelper.decideWhereToGo(activity, activity.getIntent().getExtras());
        deleteUserExtraInfoApiCache();
        if (!isAutoLogining) {
            SharePreferenceHelper.getInstance().loginTypeTemporaryToLocal();
        }

        // Posted to the decor view so it runs on the UI thread after the current work, and only
        // when AppForgroundObserver's check passes.
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().getDecorView().post(() -> {
                if(AppForgroundObserver.checkCopyOrLocationIsForeground()) {
                    DCTracingBackToTheSourceManager.startTheSource(DCTracingBackToTheSourceManager.TracingType.REGISTER);
                }
            });
        }
    }

    /**
     * Delivered on the main thread while this object is registered; the native bind page path.
     */
    public void onEventMainThread(BindMemberSuccessEvent event) {
        onBindMemberSuccessed();
    }

    /**
     * Path for the web bind page: the message data must be JSON whose action is
     * "wx_member_bind_bindSuccess". Other actions are ignored, and data that is not JSON makes
     * parseObject throw.
     */
    public void onEventMainThread(H5MsgEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            JSONObject meta = JSON.parseObject(event.data);
            String action = meta.getString("action");
            if (!TextUtils.isEmpty(action) && "wx_member_bind_bindSuccess".equals(action)) {
                onBindMemberSuccessed();
            }
        }
    }

    /**
     * Runs from the Handler after onSuccess. Copies UserLoginInfo into a LoginInfo and hands it to
     * LoginService only when a user id exists; the first-login report and flag run either way.
     */
    private void saveLoginInfo() {
        if (UserLoginInfo.getInstance() != null && !TextUtils.isEmpty(UserLoginInfo.getInstance().getUserId())) {
            String userIdNumber = UserLoginInfo.getInstance().getUserId();

            LoginInfo loginInfo = new LoginInfo();
            LoginService loginService = LoginService.getInstance();
            // The outer check already rules out an empty id, but the string "null" still maps to
            // 0; any other non-numeric id makes Long.valueOf throw.
            loginInfo.userId = TextUtils.isEmpty(userIdNumber) || "null".equals(userIdNumber) ? 0 : Long.valueOf(userIdNumber);
            loginInfo.userName = UserLoginInfo.getInstance().getUserName();
            loginInfo.ecode = UserLoginInfo.getInstance().getEcode();
            loginInfo.picUrl = UserLoginInfo.getInstance().getHeadPicLink();
            loginInfo.token = UserLoginInfo.getInstance().getToken();
            loginInfo.ssoToken = UserLoginInfo.getInstance().getSsoToken();
            loginInfo.sid = UserLoginInfo.getInstance().getSid();
            loginInfo.userNick = UserLoginInfo.getInstance().getNick();

            MotuCrashReporter.getInstance().setUserNick(UserLoginInfo.getInstance().getNick());
            loginService.saveLoginInfo(loginInfo);
        }

        // The report fires before the flag is saved, so it is sent only while isFirstLogin still
        // reports true.
        if (SharePreferenceHelper.getInstance().isFirstLogin()) {
            JulangReportManager.startTheSource(JulangReportManager.TracingType.FIRST_LOGIN);
        }
        SharePreferenceHelper.getInstance().saveFirstLoginFlag();
    }

    /**
     * Destroying the previous business first means only the newest request is held, and
     * onUnRegister can cancel it.
     */
    private void queryUserExtraInfo() {
        AppInitPerformanceUtils.beginQueryUserInfo();

        if (UserLoginInfo.getInstance() != null) {
            if (activity instanceof UserLoginActivity) {
                ((UserLoginActivity) activity).showProgress(activity.getString(R.string.homepage_get_userinfo));
            }
            //先重置GetUserExtraInfo的回调
            if (mGetUserInfoBusiness != null) {
                mGetUserInfoBusiness.destroy();
                mGetUserInfoBusiness = null;
            }

            String userId = UserLoginInfo.getInstance().getUserId();
            SendService.getInstance().updateUserNick(userId);
            // Publish authority is queried here too, so it starts together with the extra-info
            // request.
            queryPublishAuthorityList();

            mGetUserInfoBusiness = new GetUserExtraInfoBusiness(handler, activity, this);
            // An empty id is sent as 0; the two nulls are passed through as they are.
            mGetUserInfoBusiness.getUserInfo(TextUtils.isEmpty(userId) ? 0 : Long.valueOf(userId), null, null);
        }
    }

    /**
     * Stores a level from 0 to 2: 1 when remainDays > 0 and status is not 2, raised to 2 when
     * showLevel is also 2. For example, remainDays 30, status 1 and showLevel 2 give 2, while
     * remainDays 0 gives 0. Nothing is stored when the model is missing.
     */
    private void queryIntime365Info() {
        MtopIntimeMemberInfoGetRequest request = new MtopIntimeMemberInfoGetRequest();
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(request, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                        MtopResponse response = mtopFinishEvent.getMtopResponse();

                        if (response.isApiSuccess()) {
                            try {
                                String resultContent = new String(response.getBytedata());
                                JSONObject jsonObject = JSONObject.parseObject(resultContent);

                                // The "data" object is read as a string and parsed again into the
                                // response type, whose getData holds intime365.
                                MtopIntimeMemberInfoGetResponse intimeResponseData = JSONObject
                                        .parseObject(jsonObject.getString("data"), MtopIntimeMemberInfoGetResponse.class);

                                if (intimeResponseData != null && intimeResponseData.getData() != null &&
                                        intimeResponseData.getData().intime365 != null) {
                                    MtopIntimeMemberInfoGetResponseData.Intime365MemberModel intime365MemberModel = intimeResponseData.getData().intime365;
                                    int intime365Info = 0;

                                    if (intime365MemberModel.remainDays > 0 && intime365MemberModel.status != 2) {
                                        intime365Info = 1;
                                        if (intime365MemberModel.showLevel == 2) {
                                            intime365Info = 2;
                                        }
                                    }

                                    SharePreferenceHelper.getInstance().saveOfflineCodeIntime365MemberInfo(intime365Info);
                                }

                            } catch (Exception e) {
                                MJLogUtil.logE("MtopAlibabaIntime365MemberGetRequest ", e.toString());
                            }
                        }
                    }
                }).asyncRequest();
    }

    /**
     * Returns at once without a user id. An empty inner "data" string leaves data null, and null
     * is what gets stored; subscribers are sent an authority with no entries.
     */
    public static void queryPublishAuthorityList() {
        final String userId = UserLoginInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        MtopMosVenusResourceAuthorityListRequest request = new MtopMosVenusResourceAuthorityListRequest();
        request.setUserId(userId);

        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(request, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                        MtopResponse response = mtopFinishEvent.getMtopResponse();

                        if (response.isApiSuccess()) {
                            try {
                                String resultContent = new String(response.getBytedata());
                                JSONObject jsonObject = JSONObject.parseObject(resultContent);

                                PublishAuthorityData data = null;
                                // The inner "data" is a JSON string nested in the outer data
                                // object; if the outer object is missing, the call throws and the
                                // error is only logged, so nothing is stored.
                                String resultData = jsonObject.getJSONObject("data").getString("data");

                                if (!TextUtils.isEmpty(resultData)) {
                                    data = JSONObject.parseObject(resultData, PublishAuthorityData.class);
                                }

                                PersonalModel.getInstance().setPublishAuthority(data);
                                // Posted sticky so pages that register later still receive the
                                // latest authority.
                                EventBus.getDefault().postSticky(data != null ? data : new PublishAuthorityData());
                            } catch (Exception e) {
                                MJLogUtil.logE("MtopMosVenusResourceAuthorityListRequest ", e.toString());
                            }
                        }
                    }
                }).asyncRequest();
    }

    /**
     * A successful reply stores autoJump and tabSwitch and posts tabSwitch as a sticky event; a
     * failed API call stores false for both but posts nothing.
     */
    private void queryTabSwitch() {
        final String userId = UserLoginInfo.getInstance().getUserId();

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        MtopMosAssociateGuiderQueryTabSwitchRequest request = new MtopMosAssociateGuiderQueryTabSwitchRequest();
        request.setUserId(userId);

        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(request, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                        MtopResponse response = mtopFinishEvent.getMtopResponse();

                        if (response.isApiSuccess()) {
                            try {
                                String resultContent = new String(response.getBytedata());
                                JSONObject jsonObject = JSONObject.parseObject(resultContent);

                                JSONObject modelObj = jsonObject.getJSONObject("data").getJSONObject("model");
                                SharePreferenceHelper.getInstance().saveAutoJumpToGuideTab(modelObj.getBoolean("autoJump"));
                                SharePreferenceHelper.getInstance().saveGuideTabHasSwitchType(modelObj.getBoolean("tabSwitch"));
                                EventBus.getDefault().postSticky(new ShoppingGuidePageTypeChange(modelObj.getBoolean("tabSwitch")));
                            } catch (Exception e) {
                                MJLogUtil.logE("MtopMosAssociateGuiderQueryTabSwitchRequest ", e.toString());
                            }
                        } else {
                            // 接口报错 默认使用逛街模式
                            SharePreferenceHelper.getInstance().saveAutoJumpToGuideTab(false);
                            SharePreferenceHelper.getInstance().saveGuideTabHasSwitchType(false);
                        }
                    }
                }).asyncRequest();
    }

    private void jumpToNextPage(boolean isAutoLogining) {
        // Every finished login passes here, so this callback stops hearing bind events that a
        // later login's page posts.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A kicked-off login finishes the host and opens FirstActivity, a visible login only
        // finishes it, and a silent login leaves it as is.
        if (isKickOffLogin) {
            activity.finish();
            activity.startActivity(new Intent(activity, FirstActivity.class));
        }else if(!isAutoLogining){
            activity.finish();
        }
    }
}
