/*
 * An ACCS data listener that routes channel events to two hooks, which the manager replaces
 * through the setters. onData wraps the payload into a code/msg/result map for the event emitter.
 * onResponse passes its arguments straight to the response hook. Bind and unbind only log in
 * debuggable builds. With no hook set, events are dropped.
 */
package com.taobao.quatavio.member_code;

import androidx.annotation.NonNull;

import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

class AlipayInsidePushListener extends AccsAbstractDataListener {

    private static final String TAG = "AlipayInsidePushListener";

    interface OnResponseListener {
        void onResponse(String serviceId, String dataId, int code, byte[] response, TaoBaseService.ExtraInfo info);
    }

    interface EventEmitter {

        void emit(@NonNull  String serviceName, @NonNull Map<String,Object> params);
    }

    private OnResponseListener mOnResponseListener;
    private EventEmitter mEventEmitter;

    @Override
    public void onBind(String s, int errorCode, TaoBaseService.ExtraInfo extraInfo) {


        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d(TAG, "[push#onBind] serviceId:" + s + ",error code:" + errorCode);
        }
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {

        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d(TAG, "[push#onData] serviceId:" + serviceId + ",userId:" + userId + ",dataId:" + dataId + ",data:" + new String(data));
        }
        // The map uses the same code/msg/result keys as the manager's JSCallback maps, with a
        // fixed success code.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("code", "MSG_SUCCESS");
        paramsMap.put("msg", "MSG_SUCCESS");
        paramsMap.put("result", new String(data));
        if (mEventEmitter != null) {
            mEventEmitter.emit(serviceId, paramsMap);
        }
    }

    @Override
    public void onResponse(String serviceId, String userId, int result, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        // Only the most recently set hook is called, so overlapping requests share one callback.
        if(mOnResponseListener != null) {
            mOnResponseListener.onResponse(serviceId, userId, result, data, extraInfo);
        }
    }

    @Override
    public void onUnbind(String s, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d(TAG, "[push#onUnbind] serviceId:" + s + ",error code:" + errorCode);
        }
    }

    /**
     * Send-completion events are ignored.
     */
    @Override
    public void onSendData(String s, String s1, int errorCode, TaoBaseService.ExtraInfo extraInfo) {

    }

    /**
     * Replaces any earlier emitter; there is no way to clear it back to null.
     */
    void setGlobalEventEmitter(@NonNull EventEmitter globalEventEmitter) {
        mEventEmitter = globalEventEmitter;
    }

    void setOnResponseListener(@NonNull OnResponseListener onResponseListener) {
        mOnResponseListener = onResponseListener;
    }
}
