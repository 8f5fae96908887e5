/*
 * Receives push callbacks from an ACCS data channel and passes them to two optional hooks
 * installed by the owner. Incoming push data is wrapped into a detail map and emitted as a global
 * event named after the service id. Request responses are forwarded unchanged to the response
 * hook. Bind and unbind only log, and only in debuggable builds, while send callbacks do nothing.
 * Until a setter runs, data and responses are dropped.
 */
package com.taobao.android.inside.plugin;

import androidx.annotation.NonNull;

import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

class AlipayInsidePushListener extends AccsAbstractDataListener {

    private static final String TAG = "WXAlipayInsideModule";
    /**
     * Null until setGlobalEventEmitter is called; onData drops pushes while it is null.
     */
    private EventEmitter mEventEmitter;
    private OnResponseListener mOnResponseListener;

    interface EventEmitter {
        void emit(@NonNull String event, @NonNull Map<String, Object> detail);
    }

    interface OnResponseListener {
        void onResponse(String serviceId, String dataId, int code, byte[] response, TaoBaseService.ExtraInfo extraInfo);
    }

    AlipayInsidePushListener() {
    }

    void setGlobalEventEmitter(@NonNull EventEmitter eventEmitter) {
        this.mEventEmitter = eventEmitter;
    }

    void setOnResponseListener(@NonNull OnResponseListener onResponseListener) {
        this.mOnResponseListener = onResponseListener;
    }

    public void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d(TAG, "[push#onBind] serviceId:" + serviceId + ",error code:" + errorCode);
        }
    }

    public void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d(TAG, "[push#onData] serviceId:" + serviceId + ",userId:"
                + userId + ",dataId:" + dataId + ",data:" + new String(data));
        }
        // The payload bytes are decoded with the platform default charset, and code and msg are
        // fixed strings, so a listener reads the content from result only; a payload holding the
        // bytes of hello is emitted under serviceId with result hello.
        Map<String, Object> detail = new HashMap<>();
        detail.put("code", "MSG_SUCCESS");
        detail.put("msg", "MSG_SUCCESS");
        detail.put("result", new String(data));
        // The field is read once into a local so the null check and the emit use the same emitter
        // even if the setter runs in between.
        EventEmitter eventEmitter = this.mEventEmitter;
        if (eventEmitter != null) {
            eventEmitter.emit(serviceId, detail);
        }
    }

    public void onResponse(String serviceId, String dataId, int code, byte[] response, TaoBaseService.ExtraInfo extraInfo) {
        OnResponseListener onResponseListener = this.mOnResponseListener;
        if (onResponseListener != null) {
            onResponseListener.onResponse(serviceId, dataId, code, response, extraInfo);
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {

    }

    public void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d(TAG, "[push#onUnbind] serviceId:" + serviceId + ",error code:" + errorCode);
        }
    }
}
