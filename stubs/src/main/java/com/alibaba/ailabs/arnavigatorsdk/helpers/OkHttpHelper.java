/* Stand-in for the AR navigator SDK (com.alibaba.ailabs.arnavigatorsdk.*, its parts the tree does not hold): no AR server, see README. */
package com.alibaba.ailabs.arnavigatorsdk.helpers;

import com.alibaba.ailabs.arnavigatorsdk.helpers.http.HttpCode;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.IHttpClient;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.IRequest;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The SDK's HTTP client on OkHttp. A request without a valid address fails as a network error. */
public class OkHttpHelper implements IHttpClient {
    /** Outcome of an asynchronous request. */
    public interface ResponseCallback {
        void onSuccess(String body);

        void onFailure(int code, String message);
    }

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static volatile OkHttpHelper instance;
    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpHelper getInstance() {
        if (instance == null) {
            synchronized (OkHttpHelper.class) {
                if (instance == null) {
                    instance = new OkHttpHelper();
                }
            }
        }
        return instance;
    }

    private Request build(IRequest request, boolean post) {
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        Map<String, String> headers = request.getHeader();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        if (post) {
            String body = request.getBody() == null ? "" : request.getBody();
            builder.post(RequestBody.create(body, JSON_TYPE));
        }
        return builder.build();
    }

    private void enqueue(IRequest request, boolean post, final ResponseCallback callback) {
        final Request built;
        try {
            built = build(request, post);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onFailure(HttpCode.CLIENT_CODE_NETWORK_ERROR, "bad url: " + request.getUrl());
            }
            return;
        }
        client.newCall(built).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(HttpCode.CLIENT_CODE_NETWORK_ERROR, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    if (callback == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(response.code(), response.message());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    @Override
    public void get(IRequest request, ResponseCallback callback) {
        enqueue(request, false, callback);
    }

    @Override
    public void post(IRequest request, ResponseCallback callback) {
        enqueue(request, true, callback);
    }

    private Response execute(IRequest request, boolean post) {
        try {
            return client.newCall(build(request, post)).execute();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The response, or null when the request could not be made. */
    @Override
    public Response getSync(IRequest request) {
        return execute(request, false);
    }

    @Override
    public Response postSync(IRequest request) {
        return execute(request, true);
    }
}
