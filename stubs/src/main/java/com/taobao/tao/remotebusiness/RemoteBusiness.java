/* Stand-in for the mtop remote business layer (com.taobao.tao.remotebusiness.*): answers from the local folder of mtopsdk.mtop.intf.Mtop. */
package com.taobao.tao.remotebusiness;

import android.content.Context;
import android.os.Handler;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;

import java.util.Map;

/** The older name of {@link MtopBusiness}, with its registeListener spelling. */
public class RemoteBusiness extends MtopBusiness {

    protected RemoteBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    protected RemoteBusiness(Mtop mtop, IMTOPDataObject dataObject, String ttid) {
        super(mtop, dataObject, ttid);
    }

    private static Mtop inner(Context context) {
        return Mtop.instance(Mtop.Id.INNER, context);
    }

    public static RemoteBusiness build(MtopRequest request) {
        return new RemoteBusiness(inner(null), request, null);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(inner(null), request, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject dataObject) {
        return new RemoteBusiness(inner(null), dataObject, null);
    }

    public static RemoteBusiness build(IMTOPDataObject dataObject, String ttid) {
        return new RemoteBusiness(inner(null), dataObject, ttid);
    }

    public static RemoteBusiness build(Context context, IMTOPDataObject dataObject, String ttid) {
        return new RemoteBusiness(inner(context), dataObject, ttid);
    }

    public RemoteBusiness registeListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RemoteBusiness registerListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RemoteBusiness addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RemoteBusiness showLoginUI(boolean show) {
        super.showLoginUI(show);
        return this;
    }

    @Override
    public RemoteBusiness handler(Handler handler) {
        super.handler(handler);
        return this;
    }

    @Override
    public RemoteBusiness reqContext(Object requestContext) {
        super.reqContext(requestContext);
        return this;
    }

    @Override
    public RemoteBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public RemoteBusiness protocol(ProtocolEnum protocol) {
        super.protocol(protocol);
        return this;
    }

    @Override
    public RemoteBusiness setJsonType(JsonTypeEnum jsonType) {
        super.setJsonType(jsonType);
        return this;
    }

    @Override
    public RemoteBusiness headers(Map<String, String> headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public RemoteBusiness addHttpQueryParameter(String key, String value) {
        super.addHttpQueryParameter(key, value);
        return this;
    }

    @Override
    public RemoteBusiness ttid(String ttid) {
        super.ttid(ttid);
        return this;
    }

    @Override
    public RemoteBusiness useWua() {
        super.useWua();
        return this;
    }

    @Override
    public RemoteBusiness useWua(int wuaVersion) {
        super.useWua(wuaVersion);
        return this;
    }

    @Override
    public RemoteBusiness setUnitStrategy(String unitStrategy) {
        super.setUnitStrategy(unitStrategy);
        return this;
    }

    @Override
    public RemoteBusiness useCache() {
        super.useCache();
        return this;
    }

    @Override
    public RemoteBusiness retryTime(int retryTimes) {
        super.retryTime(retryTimes);
        return this;
    }

    @Override
    public RemoteBusiness setConnectionTimeoutMilliSecond(int timeout) {
        super.setConnectionTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public RemoteBusiness setSocketTimeoutMilliSecond(int timeout) {
        super.setSocketTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public RemoteBusiness setBizId(int bizId) {
        super.setBizId(bizId);
        return this;
    }

    @Override
    public RemoteBusiness setPageUrl(String pageUrl) {
        super.setPageUrl(pageUrl);
        return this;
    }
}
