/*
 * Sends device static data through an externally supplied ExNetService and returns the parsed
 * reply. initDataReportService must run first: it creates the single-thread executor and looks up
 * the service, and updateStaticData uses both. updateStaticData serializes the request to JSON,
 * runs the transfer on that executor, and blocks on a latch for up to ten minutes before parsing
 * the reply string. The other init methods do nothing, and the other update and upload methods
 * return null.
 */
package com.alipay.alipaysecuritysdk.api.service.impl;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.alipaysecuritysdk.api.service.ExNetService;
import com.alipay.alipaysecuritysdk.api.service.RPCService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;
import com.alipay.alipaysecuritysdk.api.service.model.BehaviorRequest;
import com.alipay.alipaysecuritysdk.api.service.model.BehaviorResult;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigResult;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;
import com.alipay.alipaysecuritysdk.api.service.model.GlassesRemoteRequest;
import com.alipay.alipaysecuritysdk.api.service.model.GlassesRemoteResult;
import com.alipay.alipaysecuritysdk.api.service.model.WrapperedDeviceRpcResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 以外部传入的NetService作为请求执行主体
 */
public class ExNetRPCServiceImpl implements RPCService {

    /**
     * 10 * 60 * 1000 = 600000 milliseconds.
     */
    private static final int DATA_UPDATE_TIMEOUT = 10 * 60 * 1000; //10 minutes

    /**
     * A single worker thread, so transfers from concurrent updateStaticData calls run one at a
     * time in submission order.
     */
    private ExecutorService mSingleThreadExecutor = null;
    private ExNetService mNetService = null;

    @Override
    public void initDataReportService(Context context, String applicationName, Map<String, String> configs) {
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        // May yield null; updateStaticData then skips the transfer and the wait.
        mNetService = (ExNetService) ServiceManager.getService(applicationName, ServiceManager.TYPE_SERVICE_EXTERNAL_NET);
    }

    @Override
    public void initConfigReportService(Context context, String applicationName, Map<String, String> configs) {

    }

    @Override
    public void initBehaviorReportService(Context context, String applicationName, Map<String, String> configs) {

    }

    @Override
    public void initGlassesReportService(Context context, String applicationName, Map<String, String> configs) {

    }

    @Override
    public DeviceRpcResponse updateStaticData(DeviceRpcRequest request) throws Exception {
        List<DeviceRpcRequest> requests = new ArrayList<DeviceRpcRequest>();
        requests.add(request);
        // Serialized on the calling thread, before the task is queued, so the worker only sees the
        // finished JSON string.
        final String requestJson = JSON.toJSONString(request);
        final CountDownLatch updateStaticDataCountDown = new CountDownLatch(1);
        // A one-element array lets the anonymous Runnable hand back its result, since a captured
        // local must be effectively final.
        final String[] responseHolder = new String[1];

        if (null != mNetService) {
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        responseHolder[0] = mNetService.transferData(requestJson);
                    } catch (Throwable exception) {
                        // Turns a failed transfer into a failure reply, resultStatus -1 with an
                        // unsuccessful inner result, so the waiting thread always gets a string to
                        // parse instead of an exception.
                        DeviceRpcResponse dr    = new DeviceRpcResponse();
                        dr.setSuccess(false);

                        WrapperedDeviceRpcResponse response = new WrapperedDeviceRpcResponse();
                        response.setResultStatus(-1); //Transfer failed.
                        response.setResult(dr);

                        Log.e("updateStaticData", "", exception);
                        responseHolder[0] = JSON.toJSONString(response);
                    }
                    // Reached after either branch because the catch takes every Throwable; the
                    // latch's countDown and await ordering also makes the worker's write to
                    // responseHolder visible to the waiting thread.
                    updateStaticDataCountDown.countDown();
                }
            });
            try {
                // Waits at most DATA_UPDATE_TIMEOUT and fails if no response arrived in that time.
                if (!updateStaticDataCountDown.await(DATA_UPDATE_TIMEOUT, TimeUnit.MILLISECONDS)) {
                    // The queued task is not cancelled on timeout, so it keeps the single worker
                    // busy and later calls wait behind it.
                    throw new TimeoutException("updateStaticData timed out");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag cleared by await before rethrowing, so code further
                // up can still see the interrupt.
                Thread.currentThread().interrupt();
                throw e;
            }
        }
        // When mNetService is null, nothing is sent and no response is parsed.
        return JSON.parseObject(responseHolder[0], DeviceRpcResponse.class);
    }

    /**
     * Not implemented for the external service: this method and the three below always return
     * null.
     */
    @Override
    public DeviceConfigResult updateConfigData(DeviceConfigRequest request) throws Exception {
        return null;
    }

    @Override
    public BehaviorResult uploadBehaviorData(BehaviorRequest request) throws Exception {
        return null;
    }

    @Override
    public GlassesRemoteResult updateGlassesStaticData(GlassesRemoteRequest request) throws Exception {
        return null;
    }

    @Override
    public DeviceConfigResult updateSecInfoData(DeviceConfigRequest request) throws Exception {
        return null;
    }
}
