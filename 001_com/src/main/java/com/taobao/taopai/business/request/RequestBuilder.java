/*
 * Wraps one mtop call as an RxJava Single. The constructor turns the params into JSON on a new
 * MtopRequest, and the fluent setters fill in the API name, version, HTTP method, ecode flag and
 * session flag. toSingle passes the builder itself to Single.create, so nothing is sent until
 * subscribe builds a RemoteBusiness, registers this object as its listener and starts the request.
 * The listener callbacks then complete the stored emitter, and disposing the Single reaches
 * cancel. Any configuration must happen before subscription, because subscribe reads request and
 * method at that moment.
 */
package com.taobao.taopai.business.request;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class RequestBuilder<A, R> implements SingleOnSubscribe<Response<R>>, IRemoteBaseListener, Cancellable {

    private RemoteBusiness business;
    /**
     * Set by subscribe and used by the callbacks; a second subscription replaces the emitter and
     * business of the first.
     */
    private SingleEmitter<Response<R>> emitter;
    /**
     * Stays null unless useMethod is called; subscribe then leaves the RemoteBusiness default
     * method untouched.
     */
    private MethodEnum method;
    private final MtopRequest request;
    private final Class<? extends Response<R>> responseType;

    /**
     * @param data         the params in mtop
     * @param responseType the type of response on success
     */
    public RequestBuilder(A data, Class<? extends Response<R>> responseType) {
        this.request = new MtopRequest();
        this.responseType = responseType;
        // The params are serialized once, here, so changes to data after construction never reach
        // the request.
        request.setData(JSON.toJSONString(data));
    }

    @Override
    public void cancel() throws Exception {
        // business is null until subscribe has run, so cancelling before subscription does
        // nothing.
        if (null != business) {
            business.cancelRequest();
        }
    }

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
        // Business errors and system errors both surface as a DataServiceException wrapping the
        // raw MtopResponse.
        emitter.onError(new DataServiceException(mtopResponse));
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
        // The cast relies on the request having been started with responseType, which is a
        // Response<R> subclass.
        emitter.onSuccess((Response<R>) baseOutDo);
    }

    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
        emitter.onError(new DataServiceException(mtopResponse));
    }

    public RequestBuilder<A, R> setTarget(String apiName, String apiVersion) {
        request.setApiName(apiName);
        request.setVersion(apiVersion);
        return this;
    }

    @Override
    public void subscribe(SingleEmitter<Response<R>> emitter) throws Exception {
        this.emitter = emitter;
        // The cancellable is set before the request starts, so a dispose that arrives while
        // startRequest is running still reaches cancel.
        emitter.setCancellable(this);

        this.business = RemoteBusiness.build(request);

        if (null != method) {
            business.mtopProp.method = method;
        }

        // The listener must be registered before startRequest, or an early callback would find no
        // one to complete the emitter.
        business.registeListener(this);
        business.startRequest(responseType);
    }

    public Single<Response<R>> toSingle() {
        // Each subscriber of the returned Single runs subscribe again and sends the same
        // MtopRequest again.
        return Single.create(this);
    }

    public RequestBuilder<A, R> useMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    /**
     * Each with/without pair sets the same flag, so the last call made before subscription wins.
     */
    public RequestBuilder<A, R> withECode() {
        request.setNeedEcode(true);
        return this;
    }

    public RequestBuilder<A, R> withoutECode() {
        request.setNeedEcode(false);
        return this;
    }

    public RequestBuilder<A, R> withSession() {
        request.setNeedSession(true);
        return this;
    }

    public RequestBuilder<A, R> withoutSession() {
        request.setNeedSession(false);
        return this;
    }

}
