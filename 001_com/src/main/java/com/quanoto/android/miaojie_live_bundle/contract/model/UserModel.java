/*
 * Sends user-related MTOP requests: loading a user's homepage, and following or unfollowing
 * another user. Both methods read the logged-in user's id from UserManager when the request is
 * built, and send it next to the target user's id. Results are parsed from the re-serialized JSON
 * payload and reported through ResponseCallBack: bad payloads become the error hint, transport
 * errors become the failure hint, and server failures forward the server's message when present.
 */
package com.quanoto.android.miaojie_live_bundle.contract.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.contract.ResponseCallBack;
import com.quanoto.android.miaojie_live_bundle.model.BaseModel;
import com.quanoto.android.miaojie_live_bundle.model.Homepage;
import com.quanoto.android.miaojie_live_bundle.util.UserManager;

import java.util.HashMap;
import java.util.Map;

public class UserModel {
    /**
     * Loads the homepage of userId as seen by the current user. The payload is parsed straight
     * into Homepage with no success check, so any non-null, non-empty payload reaches onSuccess.
     */
    public void queryHomepage(final Context context, String userId, final ResponseCallBack<Homepage> callBack) {
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.associate.guider.queryhomepage", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        // The current user id is read each time the request is built, so it reflects whoever is
        // logged in when queryHomepage runs.
        data.put("loginUserId", UserManager.getUserId());

        mtopRequestParams.data = data;

        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult messageResult) {
                String dataJson = JSON.toJSONString(messageResult.data);
                if (messageResult.data != null && !TextUtils.isEmpty(dataJson)) {
                    Homepage homepage = JSON.parseObject(dataJson, Homepage.class);
                    callBack.onSuccess(homepage);
                } else {
                    callBack.onError(context.getString(R.string.lv_network_error_hint));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callBack.onError(context.getString(R.string.lv_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult messageResult) {
                if (messageResult.errorInfo != null) {
                    callBack.onError(messageResult.errorInfo.errorMsg);
                } else {
                    callBack.onError(context.getString(R.string.lv_network_failure_hint));
                }
            }

        });
    }

    /**
     * Sends a follow request from the current user to toUserId. isFollow true sends flag 1, and
     * false sends flag 0.
     */
    public void follow(final Context context, boolean isFollow, String toUserId, final ResponseCallBack<Boolean> callBack) {
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.taobao.taojie.follow", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("flag", isFollow ? 1 : 0);
        data.put("to_user_id", toUserId);
        data.put("from_user_id", UserManager.getUserId());

        mtopRequestParams.data = data;

        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult messageResult) {
                String dataJson = JSON.toJSONString(messageResult.data);
                if (messageResult.data != null && !TextUtils.isEmpty(dataJson)) {
                    BaseModel<Boolean> model = JSON.parseObject(dataJson, new TypeReference<BaseModel<Boolean>>() {
                    });
                    if (model.isSuccess()) {
                        // The caller receives the success flag, which was just checked as true,
                        // rather than the envelope's Boolean data. Any data value returned by the
                        // server is ignored.
                        callBack.onSuccess(model.isSuccess());
                    } else {
                        callBack.onError(context.getString(R.string.lv_network_error_hint));
                    }

                } else {
                    callBack.onError(context.getString(R.string.lv_network_error_hint));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callBack.onError(context.getString(R.string.lv_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult messageResult) {
                // Server failures forward errorMsg through onError, and the failure hint is used
                // when errorInfo is absent.
                if (messageResult.errorInfo != null) {
                    callBack.onError(messageResult.errorInfo.errorMsg);
                } else {
                    callBack.onError(context.getString(R.string.lv_network_failure_hint));
                }
            }
        });
    }
}
