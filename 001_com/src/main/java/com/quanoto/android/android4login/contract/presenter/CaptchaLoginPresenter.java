/*
 * Drives the SMS code login screen. When the presenter is ready it prefills the saved phone
 * number; it can then ask the server to send a code and log in with the number and code. A login
 * response with a session id leads to a profile fetch through UserInfoRepo, and the view is told
 * of success only after a profile with a user arrives. In that success path the number is saved,
 * the account model is set and the session is updated. The isLogining flag covers only the login
 * request itself and is cleared in each of its outcomes, before the profile fetch starts.
 */
package com.quanoto.android.android4login.contract.presenter;

import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.android4login.constant.LoginTypeEnum;
import com.quanoto.android.android4login.constant.SourceTypeEnum;
import com.quanoto.android.android4login.contract.CaptchaLoginContract;
import com.quanoto.android.android4login.model.AccountSessionModel;
import com.quanoto.android.android4login.model.MTOPResult;
import com.quanoto.android.android4login.model.SmsCodeResponseModel;
import com.quanoto.android.android4login.model.UserInfoResponse;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.android4login.service.SessionManager;
import com.quanoto.android.android4login.util.LoginLogger;
import com.quanoto.android.android4login.util.LoginUtil;
import com.quanoto.android.android4login.util.PhoneNumberUtil;
import com.quanoto.android.mjlauncher.R;
import com.quanoto.android.utils.ThreadSwitcher;
import com.quanoto.android.utils.mvp.BasePresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码登录Presenter
 * 继承BasePresenter，实现验证码登录业务逻辑
 */
public class CaptchaLoginPresenter extends BasePresenter<CaptchaLoginContract.IView>
        implements CaptchaLoginContract.IPresenter {

    /**
     * Set once all local checks pass and the login request is about to be sent; while it is true,
     * login() returns without doing anything.
     */
    private boolean isLogining = false;

    /**
     * Runs the base setup first, then starts loading the saved phone number so the view can
     * prefill it.
     */
    @Override
    public void onInitReady() {
        super.onInitReady();
        loadLocalData();
    }

    /**
     * 加载本地保存的手机号
     */
    private void loadLocalData() {
        // Reads the saved account off the main thread and hands it back on the main thread, where
        // the view methods are called.
        ThreadSwitcher.executeOnBackground(new ThreadSwitcher.BackgroundTask<String>() {
            @Override
            public String doInBackground() throws Exception {
                return LoginUtil.getAccount();
            }
        }).thenOnMain(new ThreadSwitcher.MainThreadCallback<String>() {
            @Override
            public void onMainThread(String account) {
                // The view may be detached by the time the background read finishes, so the result
                // is dropped in that case.
                if (getView() != null) {
                    getView().onLoadPageInfo(account, RemoteLoginImpl.getInstance().getLoginUserAgreeState());
                }
            }
        });
    }

    /**
     * Checks the number locally, then requests an SMS code; the view hears back through
     * onSendCodeSuccess, onSendCodeFailed or onSendCodeFailedAlert.
     */
    @Override
    public void sendCode(String phoneNumber) {

        {
            // 验证手机号码格式
            if (!PhoneNumberUtil.isValidPhoneNumber(phoneNumber)) {
                // An invalid number is reported at once, with no network call.
                getView().onSendCodeFailed(getString(R.string.a4login_error_invalid_phone));
                return;
            }

            // mtop封装请求
            MTOPRequestParams params = MTOPRequestParams
                    .createInstanceOrNull("mtop.alibaba.mos.member.login.sms", "1.0");
            // The request body carries only the phone number and the app source type.
            Map<String, Object> data = new HashMap<>();
            data.put("phoneNo", phoneNumber);
            data.put("sourceType", SourceTypeEnum.APP.getValue());
            params.data = data;

            // 发送请求
            MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {
                @Override
                public void onError(ErrorResult errorResult) {
                    getView().onSendCodeFailed(getString(R.string.a4login_error_network));
                }

                @Override
                public void onFailure(MTOPReceiveDataResult receiveDataResult) {
                    // Only an errorInfo whose errorCode is LOGIN_RISK shows the server's own
                    // message as an alert; a null result, a missing errorInfo or any other code
                    // falls back to the generic network error.
                    if (receiveDataResult == null
                            || receiveDataResult.errorInfo == null
                            || !"LOGIN_RISK".equals(receiveDataResult.errorInfo.errorCode)) {
                        getView().onSendCodeFailed(getString(R.string.a4login_error_network));
                    } else {
                        getView().onSendCodeFailedAlert(receiveDataResult.errorInfo.errorMsg);
                    }
                }

                @Override
                public void onReceiveData(MTOPReceiveDataResult receiveDataResult) {
                    // The payload is serialized back to JSON and reparsed with a TypeReference so
                    // fastjson can bind the generic MTOPResult wrapper to SmsCodeResponseModel.
                    String responseString = JSON.toJSONString(receiveDataResult.data);
                    MTOPResult<SmsCodeResponseModel> response = JSON.parseObject(responseString, new TypeReference<MTOPResult<SmsCodeResponseModel>>() {
                    });
                    SmsCodeResponseModel responseData = null;
                    if (response != null) {
                        responseData = response.getData();
                    }
                    LoginLogger.d("sendCode onSuccess: " + responseString);
                    // Success is judged only by a non-null data field; without data, the server's
                    // message is shown if it is not empty, otherwise the generic server error.
                    if (responseData != null) {
                        getView().onSendCodeSuccess();
                    } else {
                        getView().onSendCodeFailed(response != null && !TextUtils.isEmpty(response.getMessage()) ? (response.getMessage()) : (getString(R.string.a4login_error_server)));
                    }
                }
            });
        }
    }

    /**
     * Ignores calls while a login request is running, checks the phone number and the code length,
     * and then sends the login request; a full success also needs the follow-up profile fetch.
     */
    @Override
    public void login(String phoneNumber, String code) {
        if (isLogining) {
            return;
        }

        // 验证手机号码格式
        if (!PhoneNumberUtil.isValidPhoneNumber(phoneNumber)) {
            getView().onLoginFailed(getString(R.string.a4login_error_invalid_phone));
            return;
        }

        // 验证验证码格式
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            getView().onLoginFailed(getString(R.string.a4login_error_invalid_code));
            return;
        }

        // The analytics anonymous id is sent with the login; a null or empty id is sent as an
        // empty string.
        String anonymousId = SensorsDataAPI.sharedInstance().getAnonymousId();
        if (TextUtils.isEmpty(anonymousId)) {
            anonymousId = "";
        }

        // Set only after every local check passes, so rejected input never leaves the flag set.
        isLogining = true;

        MTOPRequestParams params = MTOPRequestParams
                .createInstanceOrNull("mtop.alibaba.mos.member.login", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("loginType", LoginTypeEnum.PHONE_AND_SMS.getValue());
        data.put("sourceType", SourceTypeEnum.APP.getValue());
        data.put("source", SourceTypeEnum.APP.getValue());
        data.put("phoneNo", phoneNumber);
        data.put("smsCode", code);
        data.put("anonymousId", anonymousId);
        params.data = data;

        MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                // Cleared before reporting so the user can retry straight from the failure
                // callback.
                isLogining = false;
                getView().onLoginFailed(getString(R.string.a4login_error_network));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult receiveDataResult) {
                isLogining = false;
                // When errorInfo is present, LOGIN_RISK takes the alert path and any other code
                // shows the server's errorMsg inline; without it the generic network message is
                // used.
                if (receiveDataResult != null && receiveDataResult.errorInfo != null) {
                    if (!"LOGIN_RISK".equals(receiveDataResult.errorInfo.errorCode)) {
                        getView().onLoginFailed(receiveDataResult.errorInfo.errorMsg);
                    } else {
                        getView().onLoginFailedAlert(receiveDataResult.errorInfo.errorMsg);
                    }
                } else {
                    String errorMsg = getString(R.string.a4login_error_network);
                    getView().onLoginFailed(errorMsg);
                }
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult receiveDataResult) {
                String responseString = JSON.toJSONString(receiveDataResult.data);
                MTOPResult<AccountSessionModel> response = JSON.parseObject(responseString, new TypeReference<MTOPResult<AccountSessionModel>>() {
                });
                AccountSessionModel responseData = response != null ? response.getData() : null;
                LoginLogger.d("login onSuccess: " + responseString);
                // Cleared here, before the profile fetch, so a new login can be started while that
                // second request is still running.
                isLogining = false;
                // Proceeds only with a non-empty session id and an available activity, which is
                // passed to UserInfoRepo as its context.
                if (responseData != null && getActivity() != null && !TextUtils.isEmpty(responseData.getSessionId())) {
                    UserInfoRepo.getUserInfo(getActivity(), responseData.getSessionId(), new UserInfoRepo.UserInfoCallback() {
                        @Override
                        public void onSuccess(UserInfoResponse userInfo) {
                            if (userInfo != null && userInfo.user != null) {
                                // The phone number is saved only in this branch, after a profile
                                // with a user object has arrived.
                                LoginUtil.saveAccount(phoneNumber);
                                RemoteLoginImpl.getInstance().setAccountInfoModel(userInfo.user);
                                // 更新会话信息
                                SessionManager.getInstance().updateSession(responseData);
                                getView().onLoginSuccess();
                            } else {
                                // A profile response without a user object counts as a failed
                                // login even though the request itself succeeded.
                                getView().onLoginFailed("用户信息获取失败，返回信息为空");
                            }
                        }

                        @Override
                        public void onFailed(String errorMessage) {
                            getView().onLoginFailed(errorMessage);
                        }
                    });
                } else {
                    // Covers both a missing data field and an empty session id, using the server
                    // message when there is one, else the generic server error.
                    getView().onLoginFailed(response != null && !TextUtils.isEmpty(response.getMessage()) ? (response.getMessage()) : (getString(R.string.a4login_error_server)));
                }
            }
        });
    }
}
