/* Stand-in for the video SDK's material service (com.taobao.taopai2.material.request): a gateway request whose answer only says done or failed. See README. */
package com.taobao.taopai2.material.request;

import com.taobao.taopai.business.request.RequestBuilder;

import io.reactivex.Completable;

/**
 * Sends the params to the api set with {@link #setTarget}; the Completable completes when the
 * gateway answers success and fails with its error otherwise.
 */
public class CompletbleRequestBuilder<A> {

    private final RequestBuilder<A, Object> mBuilder;

    public CompletbleRequestBuilder(A data) {
        mBuilder = new RequestBuilder<>(data, AnyResponse.class);
    }

    public CompletbleRequestBuilder<A> setTarget(String apiName, String apiVersion) {
        mBuilder.setTarget(apiName, apiVersion);
        return this;
    }

    public CompletbleRequestBuilder<A> withoutECode() {
        mBuilder.withoutECode();
        return this;
    }

    public CompletbleRequestBuilder<A> withoutSession() {
        mBuilder.withoutSession();
        return this;
    }

    public Completable toCompletable() {
        return mBuilder.toSingle().ignoreElement();
    }

    /** An answer whose data is not read. */
    public static class AnyResponse extends Response<Object> {
    }
}
