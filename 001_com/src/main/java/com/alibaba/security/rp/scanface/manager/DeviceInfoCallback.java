package com.alibaba.security.rp.scanface.manager;

import android.content.Context;

import com.alibaba.security.rp.scanface.AuditResultCallback;
import com.alibaba.security.rp.scanface.beans.StartResponse;
import com.alibaba.security.rp.scanface.device.DeviceInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * With the device facts collected, asks the server to start the verification. The face steps the
 * server lists need the face engine, which this device lacks, so a started verification ends
 * without an audit (status -1) with the code "NO_BIOMETRICS"; a refused start ends with -1 and the
 * server's code.
 */
class DeviceInfoCallback implements DeviceInfoManager.Callback {
    static final int NOT_AUDITED = -1;

    private final AuditResultCallback callback;
    private final String verifyToken;
    private final Context context;

    DeviceInfoCallback(AuditResultCallback callback, String verifyToken, Context context, String localModelPath) {
        this.callback = callback;
        this.verifyToken = verifyToken;
        this.context = context;
    }

    @Override
    public void onDeviceInfo(String deviceInfo) {
        Map<String, String> request = new HashMap<>();
        request.put("verifyToken", verifyToken);
        if (deviceInfo != null) {
            request.put("deviceInfo", deviceInfo);
        }
        StartResponse response = RPVerifyMananger.requestStart(context, request);
        RPVerifyMananger.isVerifying = false;
        if (callback != null) {
            callback.onAuditResult(NOT_AUDITED, "SUCCESS".equals(response.retCode) ? "NO_BIOMETRICS" : response.retCode);
        }
    }
}
