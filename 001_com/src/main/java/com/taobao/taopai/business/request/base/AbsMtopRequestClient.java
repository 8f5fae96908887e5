/*
 * Base for clients that call a single mtop API. execute stores the params and a weakly held
 * listener, then lets setupMtopRequest fill the request from those params and the API name and
 * version supplied by the subclass. It builds a RemoteBusiness with this object as listener, lets
 * the subclass adjust it, sets isRequesting and hands it to the subclass's sendRequest. Both
 * failure callbacks clear isRequesting and notify the listener from setListener if one is set,
 * otherwise the one passed to execute. onSuccess here throws, so a subclass must override it.
 */
package com.taobao.taopai.business.request.base;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 适用于只需要请求一条宝API后举行业务处理的情况,不需要请求多个接口后汇总.
 * 此类需要扩充.
 *
 * @param <T1> 请求的参数
 * @param <T2> 请求返回的model
 */
@Deprecated
public abstract class AbsMtopRequestClient<T1, T2> implements IRemoteBaseListener {
    protected RemoteBusiness mRemoteBusiness;
    protected T1 mRequestParams;
    /**
     * The weak reference keeps the client from holding the caller alive; once the caller is
     * collected, failures are dropped silently.
     */
    protected WeakReference<MtopRequestListener<T2>> mRequestListenerRef;
    /**
     * execute sets it; cancel and both failure callbacks clear it. After a success, clearing it is
     * left to the subclass's onSuccess.
     */
    protected boolean isRequesting = false;

    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
            // The flag is only reset when a request exists, so calling cancel before execute
            // leaves it as it was.
            isRequesting = false;
        }
    }

    public void execute(T1 params, MtopRequestListener<T2> listener) {
        // The params have to be stored before setupMtopRequest, because that method serializes
        // mRequestParams.
        mRequestParams = params;
        mRequestListenerRef = new WeakReference<>(listener);

        MtopRequest mtopRequest = new MtopRequest();
        setupMtopRequest(mtopRequest);

        mRemoteBusiness = RemoteBusiness.build(mtopRequest);
        mRemoteBusiness.registeListener(this);
        // This runs after the listener is registered, so a subclass may still change settings on
        // the RemoteBusiness before sendRequest.
        setupRemoteBusiness(mRemoteBusiness);
        isRequesting = true;
        sendRequest(mRemoteBusiness);
    }

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    public boolean isRequesting() {
        return this.isRequesting;
    }

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
        isRequesting = false;
        // A listener set through setListener takes priority; the weak one from execute is only
        // consulted when no listener was set.
        if (listener != null) {
            listener.onFailure(mtopResponse);
        } else {
            MtopRequestListener<T2> mtopRequestListener = mRequestListenerRef.get();
            if (mtopRequestListener != null) {
                mtopRequestListener.onFailure(mtopResponse);
            }
        }
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
        // Any success reaching this base method is an error, because every concrete client has to
        // handle success itself.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
        isRequesting = false;
        if (listener != null) {
            listener.onSystemFailure(mtopResponse);
        } else {
            MtopRequestListener<T2> mtopRequestListener = mRequestListenerRef.get();
            if (mtopRequestListener != null) {
                mtopRequestListener.onSystemFailure(mtopResponse);
            }
        }
    }

    protected abstract void sendRequest(RemoteBusiness mRemoteBusiness);

    protected void setupMtopRequest(MtopRequest request) {
        // MtopRequestParams are reduced to a map through toMap before JSON serialization; any
        // other params object is serialized as it is.
        if (mRequestParams instanceof MtopRequestParams) {
            request.setData(JSON.toJSONString(((MtopRequestParams) mRequestParams).toMap()));
        } else {
            request.setData(JSON.toJSONString(mRequestParams));
        }
        request.setApiName(getApiName());
        request.setVersion(getApiVersion());
    }

    protected abstract void setupRemoteBusiness(RemoteBusiness mRemoteBusiness);

    /**
     * Held strongly, unlike the listener given to execute, so it stays in place until it is
     * replaced.
     */
    private MtopRequestListener<T2> listener;


    @Nullable
    public MtopRequestListener<T2> getListener() {
        return listener;
    }

    public void setListener(MtopRequestListener<T2> listener) {
        this.listener = listener;
    }
}
