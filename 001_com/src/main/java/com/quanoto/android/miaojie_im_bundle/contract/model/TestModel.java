/*
 * Sends one push-video-call request through MegaMTOP. Only the type argument comes from the
 * caller; the encrypted guider id and the channel id are fixed strings. The outcome never reaches
 * the caller: each of the three callbacks just writes one error-level log line naming which
 * callback fired.
 */
package com.quanoto.android.miaojie_im_bundle.contract.model;

import android.util.Log;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频通话推送测试模型
 *
 */
public class TestModel {


    /**
     * Returns as soon as the request is handed to MegaMTOP; the result shows up only in the log.
     */
    @SuppressWarnings("all")
    public void pushVideoCall(String type, String id) {
        MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.community.video.pushVideoCall", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("encryptedGuiderId", "Gqww49Piy64d4Xsc3V1XMw6Y/85SRmILLafDsaodRLk=");
        data.put("type", type);
        // A fixed literal, so every call targets the same channel.
        String channelId = "MOS-2264155051-2212752896034-1752742996041";
        data.put("channelId", channelId);
        params.data = data;
        MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("=======================", "onError");
            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                Log.e("=======================", "onFailure");
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                Log.e("=======================", "onReceiveData");
            }
        });
    }
}
