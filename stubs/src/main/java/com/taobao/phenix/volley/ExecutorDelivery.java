/* Stand-in for the Phenix SDK's copy of Volley (com.taobao.phenix.volley): delivers answers on the handler's thread, as Volley's ExecutorDelivery; a cancelled request gets nothing, an intermediate answer leaves the request open. */
package com.taobao.phenix.volley;

import android.os.Handler;

import com.taobao.phenix.volley.requests.Request;

public class ExecutorDelivery implements ResponseDelivery {
    private final Handler handler;

    public ExecutorDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void postResponse(Request request, Response response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(final Request request, final Response response, final Runnable runnable) {
        request.markDelivered();
        request.addMarker("post-response");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    request.finish("canceled-at-delivery");
                    return;
                }
                // Every answer goes to deliverResponse, even one whose error is set; Volley's
                // ExecutorDelivery calls deliverError when the response is not a success.
                request.deliverResponse(response);
                if (response.intermediate) {
                    request.addMarker("intermediate-response");
                } else {
                    request.finish("done");
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void postError(final Request request, final VolleyError error) {
        request.addMarker("post-error");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    request.finish("canceled-at-delivery");
                    return;
                }
                request.deliverError(error);
                request.finish("done");
            }
        });
    }
}
