/*
 * Drives one-click phone-number login. It receives token callbacks from the gateway SDK, passes a
 * successful token to the presenter for the server login, and handles errors either by falling
 * back to the SMS captcha page or by showing a dialog over the SDK's auth page. The choice depends
 * on isPageOpen, which is set once the SDK reports that its auth page has opened. setAuthHelper
 * must be called before any token callback, because both callbacks use authHelper unconditionally.
 * The presenter reports back through onLoginSuccess and onLoginFailed, which log and broadcast the
 * outcome.
 */
package com.quanoto.android.android4login.ui.auth;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.android4login.broadcast.LoginBroadcastHelper;
import com.quanoto.android.android4login.contract.OneClickLoginContract;
import com.quanoto.android.android4login.contract.presenter.OneClickLoginPresenter;
import com.quanoto.android.android4login.model.LoginAuthResult;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.android4login.util.DialogHelper;
import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.logkit.LogKit;
import com.quanoto.android.logkit.StructuredLog;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

import java.lang.ref.WeakReference;

public class AuthLoginHelper implements OneClickLoginContract.IView, TokenResultListener {

    private static final String TAG = "AuthLoginHelper";
    /**
     * Held weakly; every use checks get() for null, so a destroyed host is skipped rather than
     * touched.
     */
    private WeakReference<FragmentActivity> activityWeakReference;
    private PhoneNumberAuthHelper authHelper;

    private OneClickLoginContract.IPresenter presenter;

    /**
     * 授权页是否已拉起；未拉起时出错会直接打开验证码页面
     */
    private boolean isPageOpen;


    /**
     * 是否是提醒进入登录页面
     */
    private boolean isAlert;

    /**
     * The lifecycle tracker is registered here, before the SDK opens its auth activity, so that
     * activity's creation is captured for later dialogs.
     */
    public AuthLoginHelper(FragmentActivity activity, boolean isAlert) {
        activityWeakReference = new WeakReference<>(activity);
        this.isAlert = isAlert;
        presenter = new OneClickLoginPresenter();
        presenter.bind(this, activity);
        loginAuthActivityRef = new LoginAuthActivityRef();
        loginAuthActivityRef.registerActivity();
    }

    /**
     * Records the start time that later logs report as timestamp and use to compute timeGap.
     */
    public void setAuthHelper(PhoneNumberAuthHelper authHelper) {
        this.authHelper = authHelper;
        mStartLoginTime = System.currentTimeMillis();
        LogKit.infoStructured(TAG, "打开一键登录页", StructuredLog.builder()
                .module("Login")
                .point("LoginPagePre")
                .param("isCanAuthLogin", "true")
                .param("loginType", "oneKey")
                .build());
    }

    private long mStartLoginTime;

    @Override
    public void onTokenSuccess(String response) {
        System.out.println("woshishen onTokenSuccess");
        if (!TextUtils.isEmpty(response)) {
            LoginAuthResult result = JSON.parseObject(response, LoginAuthResult.class);
            // Success-class codes split two ways: SUCCESS sends the token to the presenter, and
            // AUTH_PAGE_SUCCESS only marks the page as open. Any other success-class code changes
            // nothing here.
            ResponseCodeEnum codeEnum = ResponseCodeEnum.fromCode(result.getCode(), result.getMsg());
            if (codeEnum.isSuccess()) {
                if (codeEnum == ResponseCodeEnum.SUCCESS) {
                    // 获取token成功，向业务服务发起登录

                    LogKit.infoStructured(TAG, "发送登录请求", StructuredLog.builder()
                            .module("Login")
                            .point("ATAUTHStart")
                            .param("isCanAuthLogin", "true")
                            .param("loginType", "oneKey")
                            .param("timestamp", mStartLoginTime + "")
                            .build());

                    presenter.login(result.getToken());
                } else if (codeEnum == ResponseCodeEnum.AUTH_PAGE_SUCCESS) {
                    //调起授权页成功
                    isPageOpen = true;
                }
            } else {
                handleError(result);
            }
        } else {
            // An empty response is treated as an unknown error.
            handleError(null);
        }

        // 关闭一键登录页loading
        authHelper.hideLoginLoading();

    }

    @Override
    public void onTokenFailed(String response) {
        System.out.println("woshishen onTokenFailed response:" + response);
        if (!TextUtils.isEmpty(response)) {
            LoginAuthResult result = JSON.parseObject(response, LoginAuthResult.class);
            handleError(result);
        } else {
            handleError(null);
        }
        // 请求登录token失败，或者超时，关闭一键登录页loading
        authHelper.hideLoginLoading();
    }

    /**
     * Decision table. Before the auth page opens, any error closes the host and the SDK page and
     * opens the SMS page. After it opens, USER_CANCEL closes both pages, NO_SIM_CARD closes both
     * and falls back to SMS, and any other code shows the SDK message in a dialog. Example: a
     * failure callback that arrives before AUTH_PAGE_SUCCESS leads to the SMS page whatever its
     * code is.
     */
    private void handleError(LoginAuthResult result) {
        if (result != null) {
            if (!isPageOpen) {
                finishHost();
                authHelper.quitLoginPage();
                openPhoneAndCodePage();
                return;
            }
            ResponseCodeEnum codeEnum = ResponseCodeEnum.fromCode(result.getCode(), result.getMsg());
            if (codeEnum == ResponseCodeEnum.USER_CANCEL) {
                authHelper.quitLoginPage();
                finishHost();
            } else if (codeEnum == ResponseCodeEnum.NO_SIM_CARD) {
                // 没有sim卡
                authHelper.quitLoginPage();
                finishHost();
                openPhoneAndCodePage();
            } else {
                showDialog(result.getMsg());
            }

        } else {
            // With no parsable result, an open auth page gets a generic retry dialog; otherwise
            // the flow falls back to SMS.
            if (isPageOpen) {
                showDialog("未知错误，请重试");
            } else {
                authHelper.quitLoginPage();
                finishHost();
                openPhoneAndCodePage();
            }
        }

    }

    private void finishHost() {
        FragmentActivity activity = activityWeakReference.get();
        if (activity != null) {
            activity.finish();
        }
    }

    private LoginAuthActivityRef loginAuthActivityRef;

    /**
     * The dialog is attached to the SDK's LoginAuthActivity, not to the host. It is skipped
     * silently if the host is gone, or if no auth activity is tracked or it has been collected.
     */
    private void showDialog(String msg) {
        if (activityWeakReference.get() == null) {
            return;
        }

        if (loginAuthActivityRef != null
                && loginAuthActivityRef.getActivityWeakReference() != null
                && loginAuthActivityRef.getActivityWeakReference().get() != null) {
            DialogHelper.showDialog((Activity) loginAuthActivityRef.getActivityWeakReference().get(), "提示", msg, "取消", "确定", null, null);
        }
    }


    /**
     * The SMS page opens only while the host still exists, but the failure is logged with
     * isCanAuthLogin false in either case.
     */
    private void openPhoneAndCodePage() {
        if (activityWeakReference.get() != null) {
            RemoteLoginImpl.getInstance().openLoginSMSPage(activityWeakReference.get(), isAlert);
        }

        LogKit.infoStructured(TAG, "一键登录内SDK错误", StructuredLog.builder()
                .module("Login")
                .point("ATAUTHStartFailure")
                .param("isCanAuthLogin", "false")
                .param("loginType", "oneKey")
                .param("timestamp", mStartLoginTime + "")
                .param("timeGap", (System.currentTimeMillis() - mStartLoginTime) + "")
                .build());
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * userId is read from RemoteLoginImpl's account info at log time. The two broadcasts are sent
     * in this order: login success first, then user info refresh.
     */
    @Override
    public void onLoginSuccess() {

        LogKit.infoStructured(TAG, "登录成功", StructuredLog.builder()
                .module("Login")
                .point("ATAUTHSuccess")
                .param("userId", RemoteLoginImpl.getInstance().getAccountInfoModel().userId)
                .param("isCanAuthLogin", "true")
                .param("loginType", "oneKey")
                .param("timestamp", mStartLoginTime + "")
                .param("timeGap", (System.currentTimeMillis() - mStartLoginTime) + "")
                .build());
        LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS);
        LoginBroadcastHelper.sendBroadcast(LoginAction.USERINFO_REFRESH_SUCCESS);
    }

    @Override
    public void onLoginFailed(String msg) {

        LogKit.infoStructured(TAG, "登录失败", StructuredLog.builder()
                .module("Login")
                .point("ATAUTHStartFailure")
                .param("isCanAuthLogin", "true")
                .param("loginType", "oneKey")
                .param("timestamp", mStartLoginTime + "")
                .param("timeGap", (System.currentTimeMillis() - mStartLoginTime) + "")
                .build());
        // A null or empty message falls back to a generic retry text before the failure broadcast
        // and the dialog.
        String errorMag = TextUtils.isEmpty(msg) ? "登录失败,请重试" : msg;
        LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
        showDialog(errorMag);

    }
}
