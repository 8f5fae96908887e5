/*
 * Trades a one-click login token for a session, then fetches the user profile through UserInfoRepo
 * before it reports success. The loading indicator is shown when the request starts and hidden in
 * each outcome of the login request, before the profile fetch begins. The isLogining flag drops
 * repeated calls while the login request is in flight. Unlike the SMS flow, no phone number is
 * saved, and every server failure is shown as the generic network error.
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
import com.quanoto.android.android4login.contract.OneClickLoginContract;
import com.quanoto.android.android4login.model.AccountSessionModel;
import com.quanoto.android.android4login.model.MTOPResult;
import com.quanoto.android.android4login.model.UserInfoResponse;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.android4login.service.SessionManager;
import com.quanoto.android.android4login.util.LoginLogger;
import com.quanoto.android.mjlauncher.R;
import com.quanoto.android.utils.mvp.BasePresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键登录Presenter
 * 继承BasePresenter，实现一键登录业务逻辑
 */
public class OneClickLoginPresenter extends BasePresenter<OneClickLoginContract.IView>
        implements OneClickLoginContract.IPresenter {

    /**
     * Guards against overlapping login requests: it is set before the request is sent and cleared
     * in each of the three request callbacks.
     */
    private boolean isLogining = false;

    @Override
    public void login(String token) {

        System.out.println("debugtag OneClickLoginPresenter login onCall!");
        // A repeated call during a running request is ignored, with no callback to the view.
        if (isLogining) {
            return;
        }
        System.out.println("debugtag OneClickLoginPresenter to login!");

        isLogining = true;
        getView().showLoading();

        String anonymousId = SensorsDataAPI.sharedInstance().getAnonymousId();
        if (TextUtils.isEmpty(anonymousId)) {
            anonymousId = "";
        }


        MTOPRequestParams params = MTOPRequestParams
                .createInstanceOrNull("mtop.alibaba.mos.member.login", "1.0");
        Map<String, Object> data = new HashMap<>();
        // The token is sent as authCode with the PHONE_AUTH_SDK login type; the rest of the body
        // matches the SMS login request.
        data.put("loginType", LoginTypeEnum.PHONE_AUTH_SDK.getValue());
        data.put("sourceType", SourceTypeEnum.APP.getValue());
        data.put("source", SourceTypeEnum.APP.getValue());
        data.put("authCode", token);
        data.put("anonymousId", anonymousId);
        params.data = data;

        MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                isLogining = false;
                getView().hideLoading();
                getView().onLoginFailed(getString(R.string.a4login_error_network));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult receiveDataResult) {
                // Every failure, including one that carries a server error code, is shown as the
                // generic network message; errorInfo is not read here.
                isLogining = false;
                getView().hideLoading();
                getView().onLoginFailed(getString(R.string.a4login_error_network));
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult receiveDataResult) {
                // Reparsed through JSON so fastjson can bind the generic wrapper to
                // AccountSessionModel.
                String responseString = JSON.toJSONString(receiveDataResult.data);
                MTOPResult<AccountSessionModel> response = JSON.parseObject(responseString, new TypeReference<MTOPResult<AccountSessionModel>>() {
                });
                AccountSessionModel responseData = response != null ? response.getData() : null;

                LoginLogger.d("oneClickLogin onSuccess: " + responseString);
                System.out.println("debugtag oneClickLogin onSuccess");
                isLogining = false;
                // Loading is hidden before the profile fetch starts, so no indicator is shown
                // during that second request.
                getView().hideLoading();
                // Needs data, a non-empty session id and an available activity; if any of these is
                // missing, the server message or the generic server error is shown.
                if (responseData != null && !TextUtils.isEmpty(responseData.getSessionId()) && getActivity() != null) {
                    UserInfoRepo.getUserInfo(getActivity(), responseData.getSessionId(), new UserInfoRepo.UserInfoCallback() {
                        @Override
                        public void onSuccess(UserInfoResponse userInfo) {
                            if (userInfo != null && userInfo.user != null) {
                                RemoteLoginImpl.getInstance().setAccountInfoModel(userInfo.user);
                                // 更新会话信息
                                SessionManager.getInstance().updateSession(responseData);
                                getView().onLoginSuccess();
                            } else {
                                // A successful request with no user object is still treated as a
                                // failed login.
                                getView().onLoginFailed("用户信息获取失败，返回信息为空");
                            }
                        }

                        @Override
                        public void onFailed(String errorMessage) {
                            // The repository's own failure text is passed straight to the view.
                            getView().onLoginFailed(errorMessage);
                        }
                    });
                } else {
                    getView().onLoginFailed(response != null && !TextUtils.isEmpty(response.getMessage()) ? (response.getMessage()) : (getString(R.string.a4login_error_server)));
                }
            }
        });
    }
}
