/*
 * OkHttp interceptor that, while capture is enabled, times each call and forwards the request, the
 * response and the duration to the cloud capture socket as an INFO log with module Request. While
 * capture is disabled it only proceeds.
 */
package com.quanoto.android.common.cloudcapture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 云抓包的拦截器
 *
 */
public class CloudCaptureInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (!CloudCaptureConfig.isEnable()) {
            return chain.proceed(request);
        }

        // response stays null only if proceed threw, and that exception is rethrown; a failure
        // inside captureData is printed and the response is still returned, so capture never fails
        // a request.
        Response response = null;
        long startTime = System.currentTimeMillis();

        try {
            // 执行请求
            response = chain.proceed(request);
            long endTime = System.currentTimeMillis();
            captureData(request, response, endTime - startTime);
            return response;
        } catch (Exception e) {
            if (response == null) {
                throw e;
            }
            e.printStackTrace();
        }

        return response;
    }

    private void captureData(Request request, Response response, long durationMs) {
        // Skips building the maps unless the manager reports connected; the send itself is queued
        // on the manager's pool.
        if (!"connected".equals(CloudCaptureManager.getDefault().getCurrentStatus())) {
            return;
        }
        Map<String, Object> request1 = CaptureDataStevedore.INSTANCE.assembleRequest(request);
        Map<String, Object> response1 = CaptureDataStevedore.INSTANCE.assembleResponse(response);
        // Duration is the wall-clock milliseconds around proceed, added to the map that
        // assembleResponse returns, so that map must accept writes.
        response1.put("Duration", durationMs);
        Map<String, Object> content = new HashMap<>();
        content.put("Request", request1);
        content.put("Response", response1);
        CloudCaptureManager.getDefault().sendLog("INFO", "Request", content);
    }


}
