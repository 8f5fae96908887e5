/*
 * Sends Weex HTTP requests through the anetwork HttpNetwork client and returns the result to the
 * Weex listener as a WXResponse. sendRequest first makes sure GlobalConfig has a context, then
 * runs the request in an AsyncTask. Inside that task, a JSON description of url, method and
 * headers goes to WXRequestFactory, the resulting Request is sent synchronously on the worker
 * thread, and its body, status and connection headers are copied into the WXResponse. Each outcome
 * is reported to AppMonitor under "weex_bundle" before the listener is called.
 */
package com.taobao.quatavio.aliweex.adapter.adapter;

import android.os.AsyncTask;
import android.taobao.windvane.config.GlobalConfig;
import android.text.TextUtils;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.http.HttpNetwork;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.aliweex.AliWeex;
import com.taobao.quatavio.aliweex.adapter.network.WXRequestFactory;
import com.taobao.quatavio.utils.Log;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.util.HashMap;

public class WXHttpAdapter implements IWXHttpAdapter {

    private static final String TAG = "AliWXHttpAdapter";

    private static final String CACHE_ERROR_CODE = "wx_01";

    private static final String NETWORK_ERROR_CODE = "wx_02";

    @Override
    public void sendRequest(final WXRequest wxRequest, final OnHttpListener onHttpListener) {
        try {
            // GlobalConfig.context is filled from the application only when it is unset, so an
            // existing context is kept.
            if (GlobalConfig.context == null) {
                GlobalConfig.context = AliWeex.getInstance().getApplication();
            }

            String url = wxRequest.url;
            // The trimmed url serves only as the monitoring key in the cached branch below; the
            // network request is built from wxRequest.url as given.
            if (!TextUtils.isEmpty(url)) {
                url = url.trim();
            }

            // No cached package is available yet, so the network path is always taken
            String cacheApp = null;
            if (!TextUtils.isEmpty(cacheApp)) {
                WXResponse response = new WXResponse();
                response.statusCode = "200";
                response.originalData = cacheApp.getBytes();
                Log.e(TAG, "PackageApp success!");

                AppMonitor.Alarm.commitSuccess("weex_bundle", "cache_bundle_js", url);

                if (null != onHttpListener) {
                    onHttpListener.onHttpFinish(response);
                } else {
                    // When no listener is there to receive the cached body, the lookup is recorded
                    // as a failure with code wx_01.
                    AppMonitor.Alarm.commitFail("weex_bundle", "cache_bundle_js", url, CACHE_ERROR_CODE, "");
                }
            } else {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        JSONObject httpObject = new JSONObject();
                        httpObject.put("header", wxRequest.paramMap);
                        httpObject.put("url", wxRequest.url);
                        // An empty or null method falls back to GET.
                        httpObject.put("method", TextUtils.isEmpty(wxRequest.method) ? "GET" : wxRequest.method);
                        Request request = WXRequestFactory.createRequest(JSON.toJSONString(httpObject));

                        // Each paramMap entry goes into the factory JSON as "header" and is also
                        // added here as a request header; entries with a null value are skipped.
                        if (wxRequest.paramMap != null) {
                            for (String key : wxRequest.paramMap.keySet()) {
                                Object value = wxRequest.paramMap.get(key);
                                if (value != null) {
                                    request.addHeader(key, value.toString());
                                }
                            }
                        }

                        // syncSend blocks until the response arrives, which is why the call sits
                        // inside doInBackground and not on the calling thread.
                        Response response = new HttpNetwork(AliWeex.getInstance().getApplication()).syncSend(request, null);
                        WXResponse aliResponse = new WXResponse();

                        aliResponse.originalData = response.getBytedata();
                        if (null != aliResponse.originalData) {
                            Log.e("response", new String(aliResponse.originalData));
                        } else {
                            Log.e("response", "null");
                        }

                        aliResponse.statusCode = String.valueOf(response.getStatusCode());

                        // extendParams is created on demand and receives every connection header
                        // field, so the listener can read the response headers from it.
                        if (aliResponse.extendParams == null) {
                            aliResponse.extendParams = new HashMap<>();
                        }
                        if (null != response) {
                            if (null != response.getConnHeadFields() && response.getConnHeadFields().size() > 0) {
                                aliResponse.extendParams.putAll(response.getConnHeadFields());
                            }
                        }
                        // The monitoring key comes from the built Request, not from wxRequest.url.
                        String urlStr = (null == request.getURL() ? null : request.getURL().toString());
                        // Any status other than exactly 200 is committed as a wx_02 failure, with
                        // the status code as the message; for example, a 304 response is reported
                        // as a failure.
                        if (response.getStatusCode() != 200) {
                            AppMonitor.Alarm.commitFail("weex_bundle", "bundle_js", urlStr, NETWORK_ERROR_CODE, String.valueOf(response.getStatusCode()));
                        } else {
                            AppMonitor.Alarm.commitSuccess("weex_bundle", "bundle_js", urlStr);
                        }

                        // The listener is invoked on the AsyncTask worker thread, not on the
                        // thread that called sendRequest.
                        if (null != onHttpListener) {
                            onHttpListener.onHttpFinish(aliResponse);
                        }

                        return null;
                    }
                }.execute();

            }
        } catch (Exception e) {
            // Only exceptions thrown on the calling thread reach this catch; they are logged and
            // the listener is not called. Anything thrown inside doInBackground happens on the
            // worker thread and is not caught here.
            Log.e(TAG, "AliWXHttpAdapter:" + e.getMessage());
        }

    }
}
