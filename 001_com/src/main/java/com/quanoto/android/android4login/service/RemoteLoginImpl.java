/*
 * Singleton that owns the app's login state: the user account, held in memory and saved through
 * LoginUtil, and the session kept by SessionManager. Login runs either manually, by queuing the
 * listener and opening a login page, or automatically, by a refresh request followed by a
 * user-info fetch; the refresh path reports each outcome to the caller's listener and to the
 * pending listeners through LoginPendingListenerHelper. Logout sends a server request and,
 * whatever the reply, clears the account and session, redirects to the home route, broadcasts the
 * change and records a tracking event. isLogin combines an unexpired session with a stored user
 * ID.
 */
package com.quanoto.android.android4login.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.abilityidl.abilitynative.MegaTrack;
import com.quanoto.android.android4login.LoginApplication;
import com.quanoto.android.android4login.broadcast.InternalLoginReceiver;
import com.quanoto.android.android4login.broadcast.LoginBroadcastHelper;
import com.quanoto.android.android4login.broadcast.LoginPendingListenerHelper;
import com.quanoto.android.android4login.constant.LoginStatus;
import com.quanoto.android.android4login.constant.SourceTypeEnum;
import com.quanoto.android.android4login.contract.presenter.UserInfoRepo;
import com.quanoto.android.android4login.model.AccountInfoModel;
import com.quanoto.android.android4login.model.AccountSessionModel;
import com.quanoto.android.android4login.model.MTOPResult;
import com.quanoto.android.android4login.model.UserInfoResponse;
import com.quanoto.android.android4login.ui.FullPageUserAuthActivity;
import com.quanoto.android.android4login.ui.FullPageUserLoginActivity;
import com.quanoto.android.android4login.ui.HalfTransparentUserAuthActivity;
import com.quanoto.android.android4login.ui.HalfTransparentUserLoginActivity;
import com.quanoto.android.android4login.util.LoginUtil;
import com.quanoto.android.loginapi.IRemoteLogin;
import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.loginapi.OnLoginListener;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.HashMap;
import java.util.Map;

public class RemoteLoginImpl implements IRemoteLogin {

    /**
     * Timestamps in milliseconds of the last accepted SMS and one-key page openings; each starts
     * at 0 and is compared with the clock to drop repeat calls within one second.
     */
    private long lastSMSLoginTime;
    private long lastOneLoginTime;
    /** 这个值只存在内存，不需要用本地化缓存 */
    private boolean login_user_agree_state_vaue;
    /**
     * The holder defers creating the singleton until getInstance first touches HOLDER; the JVM
     * runs that class initialization once, so the constructor's disk read and receiver
     * registration happen once.
     */
    private static class HOLDER {
        private static RemoteLoginImpl INSTANCE = new RemoteLoginImpl();
    }

    /**
     * Current account, or null when none was saved; setAccountInfoModel is the only writer,
     * keeping memory and storage in step.
     */
    private AccountInfoModel accountInfoModel;

    public static RemoteLoginImpl getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Restores the saved account and registers InternalLoginReceiver with the application context,
     * so LoginApplication must be available before the first getInstance call.
     */
    private RemoteLoginImpl() {
        setAccountInfoModel(LoginUtil.getAccountInfo());
        LoginBroadcastHelper.registerLoginReceiver(LoginApplication.getApplication(), new InternalLoginReceiver());
    }

    public void setAccountInfoModel(AccountInfoModel accountInfoModel) {
        this.accountInfoModel = accountInfoModel;
        if (accountInfoModel != null) {
            // Mirrors tbUserId into userId before saving, so both fields hold the same value; a
            // null model skips this and is still passed to saveAccountInfo.
            accountInfoModel.userId = accountInfoModel.tbUserId;
        }
        LoginUtil.saveAccountInfo(accountInfoModel);
    }

    /**
     * 用户信息
     * 不返回null
     */
    public AccountInfoModel getAccountInfoModel() {
        // The empty model returned for a missing account is not stored, so fields set on it are
        // lost.
        return accountInfoModel == null ? new AccountInfoModel() : accountInfoModel;
    }

    /**
     * 一键登录页面
     */
    public void openLoginOnePage(Context context, boolean isTransparent) {
        long now = System.currentTimeMillis();
        // Debounce: calls within 1000 ms of the last accepted call return without opening
        // anything, and the timestamp moves only on accepted calls. Example: accepted at 5000, a
        // call at 5600 is dropped (600 < 1000), and one at 6100 opens the page (1100).
        if (now - lastOneLoginTime < 1000) {
            return;
        }
        lastOneLoginTime = now;
        if (isTransparent) {
            Intent intent = new Intent(LoginApplication.getApplication(), HalfTransparentUserAuthActivity.class);
            // Starting an activity from a non-Activity context, such as the application context
            // passed by startLogin, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        else {
            Intent intent = new Intent(LoginApplication.getApplication(), FullPageUserAuthActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 短信登录页面
     */
    public void openLoginSMSPage(Context context, boolean isTransparent) {
        long now = System.currentTimeMillis();
        // Uses its own timestamp, so opening the SMS page right after the one-key page is not
        // blocked.
        if (now - lastSMSLoginTime < 1000) {
            return;
        }
        lastSMSLoginTime = now;
        if (isTransparent) {
            Intent intent = new Intent(LoginApplication.getApplication(), HalfTransparentUserLoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        else {
            Intent intent = new Intent(LoginApplication.getApplication(), FullPageUserLoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 提供外部做强制登出调用
     *
     * 跟setSessionInvalid的区别在于会额外发送带提示信息的登出广播
     */
    public void kickLogout(final String kickTip) {
        // Server logout for a forced sign-out; local state is cleared in all three callbacks, so
        // the user is logged out locally even when the request errors or fails.
        String deviceToken = IntimeRuntime.getDeviceToken();
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.member.logout", "1.0");
        Map<String, Object> params = new HashMap<>();
        params.put("sourceType", "APP");
        params.put("deviceToken", deviceToken);
        params.put("platType", "2");
        params.put("sessionid", SessionManager.getInstance().getSessionId());
        requestParams.data = params;
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                logoutNoticeUiKick(kickTip);
            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                logoutNoticeUiKick(kickTip);
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                // NOTIFY_PENDING_LOG_OUT goes out only when the server replies with data, and
                // before the local session is cleared.
                LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_PENDING_LOG_OUT);
                logoutNoticeUiKick(kickTip);
            }
        });
    }

    /**
     * 系统级别的登出
     */
    private void logoutNoticeUiKick(String kickTip) {
        //重置用户信息
        setAccountInfoModel(new AccountInfoModel());
        //清空session信息
        SessionManager.getInstance().clearSession();
        //退出重定向home页面
        MegaNavigator.createInstance().openURL("miaojie://home/root", null);
        //发送登出广播
        LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_LOGOUT);
        //发送登出提示广播
        LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_LOGOUT_KICK, false, 0, kickTip, null, null);
        //埋点入口
        trackLogout("1");
    }

    /**
     * Same request as kickLogout, but it ends in logoutNoticeUi: no kick broadcast carrying a tip,
     * and tracking type 0 instead of 1.
     */
    @Override
    public void logout() {
        String deviceToken = IntimeRuntime.getDeviceToken();
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.member.logout", "1.0");
        Map<String, Object> params = new HashMap<>();
        params.put("sourceType", "APP");
        params.put("deviceToken", deviceToken);
        params.put("platType", "2");
        params.put("sessionid", SessionManager.getInstance().getSessionId());
        requestParams.data = params;
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                logoutNoticeUi();
            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                logoutNoticeUi();
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_PENDING_LOG_OUT);
                logoutNoticeUi();
            }
        });
    }

    /**
     * Account and session are cleared before NOTIFY_LOGOUT is sent, so receivers that check
     * isLogin already see false.
     */
    private void logoutNoticeUi() {
        //重置用户信息
        setAccountInfoModel(new AccountInfoModel());
        //清空session信息
        SessionManager.getInstance().clearSession();
        //发送登出广播
        LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_LOGOUT);
        //退出重定向home页面
        MegaNavigator.createInstance().openURL("miaojie://home/root", null);
        //trackLogout
        trackLogout("0");
    }

    /**
     * Commits an mjLogout event on page Page_MJLogin with a type argument; callers pass 0 for an
     * ordinary logout and 1 for a kick.
     */
    private void trackLogout(String type) {
        HashMap map = new HashMap();
        map.put("type", type);
        TrackCommitEventParams trackCommitEventParams = TrackCommitEventParams.createInstanceOrNull("mjLogout");
        trackCommitEventParams.pageName = "Page_MJLogin";
        trackCommitEventParams.event = "mjLogout";
        trackCommitEventParams.args = map;
        MegaTrack.createInstance().commitEvent(trackCommitEventParams);
    }

    /**
     * 自动恢复登录状态
     */
    public void forceAutoLogin(final OnLoginListener listener) {
        // Goes straight to the refresh request without the LoginStatus compare-and-set used by
        // login, so it runs even while another login is in progress and does not mark one as
        // started.
        startLogin(listener, false);
    }

    /**
     * 登录
     *
     * @param listener            监听回调
     * @param isManuallyTackLogin =true启动登录页面流程(相当于手动唤起登录页面登录);=false自动恢复登录状态
     */
    @Override
    public void login(final OnLoginListener listener, boolean isManuallyTackLogin) {
        //已在登录中时只加入等待回调队列
        if (!LoginStatus.compareAndSetLogining(false, true)) {
            // Another login already holds the flag; this listener waits in the pending queue,
            // which startLogin's refresh path consumes with NOTIFY_LOGIN_SUCCESS or
            // NOTIFY_LOGIN_FAILED.
            LoginPendingListenerHelper.addListener(listener);
            return;
        }

        startLogin(listener, isManuallyTackLogin);
    }

    /**
     * Manual mode queues the listener and opens the translucent one-key page, leaving the result
     * to whatever later consumes the pending queue. Auto mode records login type autoLogin, posts
     * a session refresh with the stored session ID, then fetches user info with the new session;
     * every failure branch calls onLoginFail and consumes pending listeners with
     * NOTIFY_LOGIN_FAILED.
     */
    private void startLogin(final OnLoginListener listener, boolean isManuallyTackLogin) {
        if (isManuallyTackLogin) {
            LoginPendingListenerHelper.addListener(listener);
            // The application context is not an Activity, so the page opens in a new task; within
            // the one-second debounce the listener is still queued but no page opens.
            openLoginOnePage(LoginApplication.getApplication(), true);
            return;
        }
        RemoteLoginImpl.getInstance().saveLoginType("autoLogin");
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.member.login.refresh", "1.0");
        Map<String, Object> params = new HashMap<>();
        params.put("sourceType", SourceTypeEnum.APP.getValue());
        params.put("sessionid", SessionManager.getInstance().getSessionId());
        requestParams.data = params;
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                if (listener != null) {
                    listener.onLoginFail();
                }
                LoginPendingListenerHelper.consumptionListener(LoginAction.NOTIFY_LOGIN_FAILED);
            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                if (listener != null) {
                    listener.onLoginFail();
                }
                LoginPendingListenerHelper.consumptionListener(LoginAction.NOTIFY_LOGIN_FAILED);
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                // Reserializes the payload so it can be parsed into a typed MTOPResult; a null
                // payload, or one that serializes to an empty string, counts as failure.
                String data = JSON.toJSONString(mtopReceiveDataResult.data);
                if (mtopReceiveDataResult.data == null || TextUtils.isEmpty(data)) {
                    if (listener != null) {
                        listener.onLoginFail();
                    }
                    LoginPendingListenerHelper.consumptionListener(LoginAction.NOTIFY_LOGIN_FAILED);
                    return;
                }

                // The anonymous TypeReference subclass keeps the generic argument, letting
                // fastjson build AccountSessionModel inside MTOPResult instead of a plain map.
                MTOPResult<AccountSessionModel> model = JSON.parseObject(data, new TypeReference<MTOPResult<AccountSessionModel>>() {
                });
                AccountSessionModel accountSessionModel = model.getData();
                // Requires both a success flag and data; a success reply with no data falls to the
                // failure branch.
                if (model.isSuccess() && accountSessionModel != null) {
                    // 保存session信息
                    SessionManager.getInstance().updateSession(accountSessionModel);
                    //网络请求用户信息
                    UserInfoRepo.getUserInfo(LoginApplication.getApplication(), accountSessionModel.getSessionId(), new UserInfoRepo.UserInfoCallback() {
                        @Override
                        public void onSuccess(UserInfoResponse response) {
                            // The account is stored before onLoginSuccess, so a listener that
                            // calls isLogin sees the new user along with the session saved above.
                            if (response != null && response.user != null) {
                                //保存用户信息
                                AccountInfoModel accountInfoModel = response.user;
                                RemoteLoginImpl.getInstance().setAccountInfoModel(accountInfoModel);
                                if (listener != null) {
                                    listener.onLoginSuccess();
                                }
                                // The direct listener is told first, then queued listeners are
                                // consumed, then a user-info refresh broadcast goes out.
                                LoginPendingListenerHelper.consumptionListener(LoginAction.NOTIFY_LOGIN_SUCCESS);
                                //刷新用户信息
                                LoginBroadcastHelper.sendBroadcast(LoginAction.USERINFO_REFRESH_SUCCESS);
                            } else {
                                if (listener != null) {
                                    listener.onLoginFail();
                                }
                                LoginPendingListenerHelper.consumptionListener(LoginAction.NOTIFY_LOGIN_FAILED);
                            }
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            if (listener != null) {
                                listener.onLoginFail();
                            }
                            LoginPendingListenerHelper.consumptionListener(LoginAction.NOTIFY_LOGIN_FAILED);
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onLoginFail();
                    }
                    LoginPendingListenerHelper.consumptionListener(LoginAction.NOTIFY_LOGIN_FAILED);
                }
            }
        });
    }

    @Override
    public boolean isSessionValid() {
        // Needs an unexpired session and a non-empty tbUserId; for example, a live session with an
        // account lacking tbUserId gives false.
        return SessionManager.getInstance().isSessionValid() && accountInfoModel != null && !TextUtils.isEmpty(accountInfoModel.tbUserId);
    }

    @Override
    public boolean isLogining() {
        // Reads the flag that login sets through compareAndSetLogining.
        return LoginStatus.isLogining();
    }

    @Override
    public LoginContext getLoginContext() {
        // Never returns null: without a tbUserId it returns an empty LoginContext with unset
        // fields.
        if (accountInfoModel != null && !TextUtils.isEmpty(accountInfoModel.tbUserId)) {
            LoginContext context = new LoginContext();
            context.sid = SessionManager.getInstance().getSessionId();
            context.userId = accountInfoModel.tbUserId;
            context.nickname = accountInfoModel.tbUserName;
            return context;
        } else {
            return new LoginContext();
        }
    }

    /**
     * 处理session过期
     */
    @Override
    public void setSessionInvalid(Object context) {
        //TODO 如何区分处理
        logout();
    }

    /**
     * 保存当前用户是否同意
     */
    public void saveLoginUserAgreeStateForMemory(boolean isAgree) {
        // Held only in this field, so it is false again after each process start;
        // removeLoginUserAgreeState has the same effect as passing false.
        login_user_agree_state_vaue = isAgree;
    }

    public boolean getLoginUserAgreeState() {
        return login_user_agree_state_vaue;
    }

    public void removeLoginUserAgreeState() {
        login_user_agree_state_vaue = false;
    }

    @Override
    public boolean isLogin() {
        // Adds a non-empty sid check on top of isSessionValid; the sid comes from
        // SessionManager.getSessionId.
        return isSessionValid() && getLoginContext() != null && !TextUtils.isEmpty(getLoginContext().sid);
    }

    /**
     * Stored through LoginUtil; startLogin writes autoLogin here before each refresh request.
     */
    public void saveLoginType(String type) {
        LoginUtil.saveLoginType(type);
    }

    public String getLoginType() {
        return LoginUtil.getLoginType();
    }
}
