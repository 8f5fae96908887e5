/*
 * Runs one request in three stages. startAsyncRequest checks RequestManager, builds an OkHttp
 * request from the request and the configuration, and enqueues it. OkHttp's callback feeds
 * handleResponse, which reads, checks and parses the body. Every outcome, success or failure, is
 * posted to the main-thread Handler before the callback is touched, and the only mutable state is
 * the in-flight call that cancel reads.
 */
package com.quanoto.android.net_core.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.net_core.log.PLog;
import com.quanoto.android.net_core.request.cfg.PRequestCfg;
import com.quanoto.android.net_core.request.ex.RequestException;
import com.quanoto.android.net_core.request.filter.before.HeaderSignBeforeFilter;
import com.quanoto.android.net_core.request.listener.IResponseCallback;
import com.quanoto.android.net_core.request.req.MBaseRequest;
import com.quanoto.android.net_core.request.req.RequestApi;
import com.quanoto.android.net_core.utils.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends one MBaseRequest over HTTP with the client of {@link RequestManager} and reports its end
 * to the callback on the main thread.
 * <ul>
 *   <li>URL: the request's base url, or else the environment's url; the api, when given, is
 *       appended as a path.</li>
 *   <li>Parameters: the configuration's common parameters, then the request's own; GET puts them in
 *       the query, POST in a JSON body (urlApplicationJSON) or a form.</li>
 *   <li>Headers: the request's, then what HeaderSignBeforeFilter adds.</li>
 *   <li>Answer: an HTTP error fails with its status code (isServer); a body is parsed into the
 *       request's response class and handed on with its text.</li>
 * </ul>
 */
public class RequestBusiness {

    private static final String TAG = "RequestBusiness";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Codes for failures found on the client side; failures from the server carry the HTTP status
     * code as text instead.
     */
    public static final String ERROR_URL = "ANDROID_SYS_URL_ERROR";
    public static final String ERROR_NETWORK = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERROR_PARSE = "ANDROID_SYS_JSON_PARSE_ERROR";
    public static final String ERROR_NOT_INIT = "ANDROID_SYS_NOT_INIT";

    private final MBaseRequest request;
    private final IResponseCallback callback;
    /**
     * Volatile because cancel may run on a different thread from the one that started the request;
     * it stays null until startAsyncRequest has built the call.
     */
    private volatile Call call;

    public RequestBusiness(MBaseRequest request, IResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public void startAsyncRequest() {
        RequestManager manager = RequestManager.getInstance();
        if (!manager.isInit()) {
            // Failures here are still posted to the main thread, so the callback never runs inside
            // startAsyncRequest itself.
            fail(new RequestException(ERROR_NOT_INIT, "RequestManager is not initialised"));
            return;
        }
        Request httpRequest;
        try {
            httpRequest = buildRequest(manager.getCfg());
        } catch (IllegalArgumentException e) {
            fail(new RequestException(ERROR_URL, e.getMessage()));
            return;
        }
        call = manager.getCallFactory().newCall(httpRequest);
        // Only a positive timeout, in milliseconds, bounds the whole call; zero or less keeps the
        // client's defaults.
        if (request.getTimeOut() > 0) {
            call.timeout().timeout(request.getTimeOut(), TimeUnit.MILLISECONDS);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(new RequestException(ERROR_NETWORK, e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                handleResponse(response);
            }
        });
    }

    /** Cancels the request if it is still under way; the callback then hears of a network failure. */
    public void cancel() {
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    private Request buildRequest(PRequestCfg cfg) {
        String url = buildUrl(cfg);
        if (TextUtils.isEmpty(url) || HttpUrl.parse(url) == null) {
            throw new IllegalArgumentException("no valid url for the request: " + url);
        }

        // Common parameters go in first so a request parameter of the same name overrides them.
        // The merged map is stored back on the request before the header filter runs, so the
        // filter sees the final parameters.
        Map<String, Object> params = new HashMap<>(cfg.getCommonParams());
        if (request.getParams() != null) {
            params.putAll(request.getParams());
        }
        request.setParams(params);

        Map<String, String> headers = new HashMap<>();
        if (request.getHeaders() != null) {
            headers.putAll(request.getHeaders());
        }
        // The filter gets the same headers map that is copied into the builder below, so anything
        // it puts there is sent.
        HeaderSignBeforeFilter.getInstance().filter(new RequestContext(request, headers));

        Request.Builder builder = new Request.Builder();
        RequestApi api = request.getApi();
        // Only an api whose method is GET, in any letter case, is sent as GET; a missing api or
        // any other method becomes a POST.
        boolean get = api != null && "GET".equalsIgnoreCase(api.getMethod());
        if (get) {
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            builder.url(urlBuilder.build()).get();
        } else {
            builder.url(url).post(buildBody(params));
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (!TextUtils.isEmpty(e.getKey()) && e.getValue() != null) {
                // header replaces any earlier value of the same name, and entries with an empty
                // name or a null value are dropped.
                builder.header(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    private String buildUrl(PRequestCfg cfg) {
        String base = request.getBaseUrl();
        if (TextUtils.isEmpty(base) && cfg.getEnv() != null) {
            base = cfg.getEnv().getEnvUrl();
        }
        RequestApi api = request.getApi();
        String path = api == null ? null : api.getApi();
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        if (TextUtils.isEmpty(base)) {
            return path;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    private RequestBody buildBody(Map<String, Object> params) {
        if (request.isUrlApplicationJSON()) {
            return RequestBody.create(JSON_TYPE, JSON.toJSONString(params));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                Object v = e.getValue();
                // Strings go in as they are and other values as their JSON text, so 5 becomes "5"
                // and a list [1, 2] becomes "[1,2]".
                form.add(e.getKey(), v instanceof String ? (String) v : JSON.toJSONString(v));
            }
        }
        return form.build();
    }

    private void handleResponse(Response response) {
        String text;
        // The body is read in full and closed here even for an HTTP error; a missing body counts
        // as empty text, and a read failure is a network failure.
        try (ResponseBody body = response.body()) {
            text = body == null ? "" : body.string();
        } catch (IOException e) {
            fail(new RequestException(ERROR_NETWORK, e.getMessage()));
            return;
        }
        if (!response.isSuccessful()) {
            // A non-2xx status fails with the status as the code, e.g. "404", and the flag marking
            // it as a server failure.
            fail(new RequestException(String.valueOf(response.code()), response.message(), true));
            return;
        }
        final Object parsed;
        try {
            Class<?> type = request.getRespObjClass();
            // Without a response class, the raw text itself is handed on as the parsed result.
            parsed = type == null ? text : JsonUtil.parseObject(text, type);
        } catch (RuntimeException e) {
            PLog.e(TAG, "parse failed: " + e.getMessage());
            fail(new RequestException(ERROR_PARSE, e.getMessage()));
            return;
        }
        final String meteData = text;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(parsed, meteData);
                }
            }
        });
    }

    private void fail(final RequestException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }
}
