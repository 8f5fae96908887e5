/* Stand-in for the Alipay security SDK's report services (com.alipay.alipaysecuritysdk.api.service): the RPC service the SDK reports device, config, behaviour and glasses data through. */
package com.alipay.alipaysecuritysdk.api.service;

import android.content.Context;

import com.alipay.alipaysecuritysdk.api.service.model.BehaviorRequest;
import com.alipay.alipaysecuritysdk.api.service.model.BehaviorResult;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigResult;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;
import com.alipay.alipaysecuritysdk.api.service.model.GlassesRemoteRequest;
import com.alipay.alipaysecuritysdk.api.service.model.GlassesRemoteResult;

import java.util.Map;

public interface RPCService {
    void initDataReportService(Context context, String applicationName, Map<String, String> configs);

    void initConfigReportService(Context context, String applicationName, Map<String, String> configs);

    void initBehaviorReportService(Context context, String applicationName, Map<String, String> configs);

    void initGlassesReportService(Context context, String applicationName, Map<String, String> configs);

    DeviceRpcResponse updateStaticData(DeviceRpcRequest request) throws Exception;

    DeviceConfigResult updateConfigData(DeviceConfigRequest request) throws Exception;

    BehaviorResult uploadBehaviorData(BehaviorRequest request) throws Exception;

    GlassesRemoteResult updateGlassesStaticData(GlassesRemoteRequest request) throws Exception;

    DeviceConfigResult updateSecInfoData(DeviceConfigRequest request) throws Exception;
}
