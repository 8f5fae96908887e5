/*
 * Subscribes to pushed interactive messages for the current video and routes each one to a
 * listener registered for its message type. getVideoTopic requests a topic through the network
 * adapter, using the user, video, source and "from" values of the shared DWContext. On success it
 * stores the topic and subscribes to it through the context's message adapter with the single
 * shared callback. destroy clears the listener map and unsubscribes from the stored topic.
 */
package com.taobao.avplayer;

import android.text.TextUtils;

import com.taobao.avplayer.common.IDWMSGAdapter;
import com.taobao.avplayer.common.IDWMessageListener;
import com.taobao.avplayer.common.IDWNetworkAdapter;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.common.IDWSubscribeMSGListener;
import com.taobao.avplayer.common.IDWUnsubscribeMSGListener;
import com.taobao.avplayer.core.model.DWPowerMessageObj;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.taobaoavsdk.util.DWLogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DWMSGController {
    private DWContext mDWContext;
    /**
     * Keyed by message type, so each type maps to at most one listener.
     */
    private Map<Integer, IDWMessageListener> mMessageListeners = new HashMap<>();

    /**
     * Filled from the topic response and empty or null before that; destroy unsubscribes only when
     * it is non-empty.
     */
    private String mTopic;

    /**
     * Single callback object used for the subscription; its error and success events are only
     * logged.
     */
    private IDWSubscribeMSGListener listener = new IDWSubscribeMSGListener() {
        @Override
        public void onError(String error) {
            DWLogUtils.d("DWPushInteractiveController", "IDWSubscribeMSGListener onError");
        }

        @Override
        public void onMSGReceived(String topic, DWPowerMessageObj data) {
            // Delivers the message only to the listener whose key equals the message type and then
            // stops; a message whose type has no entry is dropped.
            for (Integer type : mMessageListeners.keySet()) {
                if (type == data.type) {
                    mMessageListeners.get(type).onMSGReceived(topic, data);
                    break;
                }
            }
        }

        @Override
        public void onSuccess() {
            DWLogUtils.d("DWPushInteractiveController", "IDWSubscribeMSGListener onSuccess");
        }
    };

    private void getVideoTopic() {
        DWRequest request = new DWRequest();
        request.responseClass = null;
        request.apiName = "mtop.shop.interactive.video.topic.get";
        request.apiVersion = "1.0";
        request.paramMap = new HashMap<>();
        // The numeric user id is sent as decimal text via Long.toString.
        request.paramMap.put("userId", Long.toString(mDWContext.mUserId));
        request.paramMap.put("videoId", mDWContext.getVideoId());
        request.paramMap.put("videoSource", mDWContext.getVideoSource());
        request.paramMap.put("from", mDWContext.mFrom);

        IDWNetworkAdapter networkAdapter = mDWContext.mNetworkAdapter;
        // Without a network adapter no request is sent, mTopic stays unset and nothing is
        // subscribed.
        if (networkAdapter != null) {
            networkAdapter.sendRequest(new IDWNetworkListener() {
                @Override
                public void onError(DWResponse responseData) {
                    DWLogUtils.e("DWPushInteractiveController", "get topic error!");
                }

                @Override
                public void onSuccess(DWResponse responseData) {
                    if (responseData != null) {
                        JSONObject jsonObject = responseData.data;
                        if (jsonObject != null) {
                            // optString returns an empty string when "result" is absent, and the
                            // emptiness check below then skips the subscription.
                            mTopic = jsonObject.optString("result");
                            DWLogUtils.d("DWPushInteractiveController", "get topic:" + mTopic);

                            if (!TextUtils.isEmpty(mTopic) && mDWContext.mMSGAdapter != null) {
                                mDWContext.mMSGAdapter.subscribe(mTopic, listener);
                            }
                        }
                    }
                }
            }, request);
        }
    }

    public void destroy() {
        // Listeners are cleared first, so any message arriving before the unsubscribe completes
        // finds no matching type.
        mMessageListeners.clear();

        if(!TextUtils.isEmpty(mTopic)) {
            IDWMSGAdapter msgAdapter = mDWContext.mMSGAdapter;
            if(msgAdapter != null) {
                // Both unsubscribe callbacks are empty, so the outcome is ignored.
                msgAdapter.unsubscribe(mTopic, new IDWUnsubscribeMSGListener() {
                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }
    }
}
