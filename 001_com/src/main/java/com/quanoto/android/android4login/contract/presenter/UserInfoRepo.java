/*
 * Fetches the logged-in user's profile for a session id and reports the result through a
 * two-method callback. The session id travels in the X-USER-TOKEN header, not in the body. Before
 * the profile is handed back, a JSON copy of the whole response is stored on its user. Both login
 * presenters call this after a login response yields a session id.
 */
package com.quanoto.android.android4login.contract.presenter;

import android.content.Context;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.android4login.model.MTOPResult;
import com.quanoto.android.android4login.model.UserInfoResponse;
import com.quanoto.android.android4login.util.LoginLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息仓库
 * 封装获取用户信息的接口调用
 */
public class UserInfoRepo {

    /**
     * Callers receive either the parsed profile through onSuccess or a short user-facing message
     * through onFailed.
     */
    public interface UserInfoCallback {
        void onSuccess(UserInfoResponse userInfoResponse);
        void onFailed(String message);
    }

    /**
     * 获取用户信息
     * @param context 上下文
     * @param sessionId 会话ID
     * @param callback 回调接口
     */
    public static void getUserInfo(Context context, String sessionId, final UserInfoCallback callback) {
        // No body data is set; the session is identified only by the header below.
        final MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.taobao.taojie.userExtraInfo", "2.0");
        Map<String, String> extHeaders = new HashMap<>();
        extHeaders.put("X-USER-TOKEN", sessionId);
        params.extHeaders = extHeaders;

        MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {

            @Override
            public void onError(ErrorResult errorResult) {
                // Transport errors and server failures give the same message, so callers cannot
                // tell them apart.
                callback.onFailed("获取用户信息失败");
            }

            @Override
            public void onFailure(MTOPReceiveDataResult receiveDataResult) {
                callback.onFailed("获取用户信息失败");
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult receiveDataResult) {
                UserInfoResponse userInfo = null;
                // Reparsed through JSON so fastjson can bind the generic wrapper to
                // UserInfoResponse.
                String responseString = JSON.toJSONString(receiveDataResult.data);
                MTOPResult<UserInfoResponse> response = JSON.parseObject(responseString, new TypeReference<MTOPResult<UserInfoResponse>>() {
                });
                userInfo = response != null ? response.getData() : null;
    // Success needs both the wrapper's success flag and non-null data; if either is missing, the
    // parse failure message is sent.
    boolean isSuccess = response != null && response.isSuccess();
                if (isSuccess && userInfo != null) {
                    try {
                        if (userInfo != null){
                            // Stores the whole response as JSON text on its user; if user is null,
                            // this access throws and the catch below reports a parse failure.
                            userInfo.user.userInfoStr = JSON.toJSONString(userInfo);
                            callback.onSuccess(userInfo);
                        } else {
                            callback.onFailed("获取用户信息失败");
                        }
                    } catch (Exception e) {
                        // The exception is logged here because the callback only receives a
                        // message.
                        LoginLogger.e("Parse user info failed", e);
                        callback.onFailed("解析用户信息失败");
                    }
                } else {
                    callback.onFailed("解析用户信息失败");
                }
            }
        });
    }
}
