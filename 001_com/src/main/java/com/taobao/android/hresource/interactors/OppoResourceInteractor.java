/*
 * Passes scene and resource data as JSON strings to OifaceManager and turns its status callbacks
 * into SystemStatus objects. The constructor probes getVersion and stores whether it was non-empty
 * in the JVM system property named by BIZ_ID, and works reads that property back, so availability
 * is fixed when an instance is created and visible process-wide. submit builds its message from
 * INFO_FORMAT, and cancel has nothing to release and returns 2.
 */
package com.taobao.android.hresource.interactors;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.oppo.oiface.CallBack;
import com.oppo.oiface.OifaceManager;
import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;
import com.taobao.android.hresource.model.SystemStatus;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class OppoResourceInteractor implements ResourceInteractor {
    private static final String TAG = "OppoResource";
    private static final boolean DEBUG = false;
    private static final String BIZ_ID = "oppoCPUResource";
    private static final String INFO_FORMAT = "{\"sceneId\": %d,\"apply\": %d,\"pkg\": \"%s\",\"timestamp\": %d}";
    private static final String DETAIL_INFO_FORMAT = "{\"sceneId\": %d,\"apply\": %d,\"pkg\": \"%s\",\"detail\": \"%s\",\"timestamp\": %d}";


    OppoResourceInteractor() {
        // The value becomes "true" or "false", which works parses with Boolean.valueOf; a throw
        // from getVersion here propagates out of the constructor.
        System.setProperty(BIZ_ID, "" + !TextUtils.isEmpty(getVersion()));
    }

    @Override
    public boolean works() {
        try {
            // Falls back to "false" when no instance has set the property; any other unrecognised
            // text also parses as false.
            return Boolean.valueOf(System.getProperty(BIZ_ID, "false"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean applyResource(ResourceInfo info) {
        Log.d(TAG, "applyResource");

        // Serialises info with fastjson and returns OifaceManager.a().a's boolean unchanged.
        return OifaceManager.a().a(JSON.toJSONString(info));
    }

    @Override
    public String getVersion() {
        Log.d(TAG, "getVersion");
        return OifaceManager.a().b();
    }

    @Override
    public String getName() {
        return "OppoResourceInteractor";
    }

    @Override
    public void updateSceneStatus(SceneStatus status) {
        Log.d(TAG, "updateSceneStatus");
        OifaceManager.a().b(JSON.toJSONString(status));
    }

    @Override
    public void querySystemStatus(final SystemStatusCallback callback) {
        Log.d(TAG, "querySystemStatus");
        OifaceManager.a().a(new CallBack() {
            @Override
            public void systemCallBack(String jsonArgs) {
                Log.d(TAG, "querySystemStatus.systemCallback: " + jsonArgs);
                // Each payload delivered to the callback is parsed into SystemStatus before being
                // handed to the caller's callback.
                SystemStatus status = JSON.parseObject(jsonArgs, SystemStatus.class);
                callback.onReportStatus(status);
            }
        });
    }

    @Override
    public ErrorCodeMsg cancel(int requireToken, Object... vars) {
        return new ErrorCodeMsg(2);
    }

    @Override
    public ErrorCodeMsg submit(int sceneId, String title, String pkg, String detail, Object... vars) {
        long timestamp = System.currentTimeMillis();
        // Locale.US keeps the numbers in ASCII digits. Example: sceneId 3, pkg "x", timestamp 1000
        // gives {"sceneId": 3,"apply": 1,"pkg": "x","timestamp": 1000}; apply is always 1, and
        // title, detail and vars are ignored.
        String msgInfo = String.format(Locale.US, INFO_FORMAT, sceneId, 1, pkg, timestamp);

        try {
            // Round-trips the text through UTF8 bytes; if that charset is unavailable the
            // exception is swallowed and the unconverted message is sent.
            byte[] data = msgInfo.getBytes("UTF8");
            msgInfo = new String(data, "UTF8");
        } catch (UnsupportedEncodingException e) {
        }

        // Returns 1 when OifaceManager.a().b accepts the message and -1 otherwise; the same
        // one-argument b also receives the scene status JSON in updateSceneStatus.
        return OifaceManager.a().b(msgInfo) ? new ErrorCodeMsg(1)
                : new ErrorCodeMsg(-1);
    }

    @Override
    public String getSimpleName() {
        return "oppo";
    }
}
