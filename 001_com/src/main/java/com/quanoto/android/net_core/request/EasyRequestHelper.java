/*
 * Adapter that runs one InTimeRequest through the request core and reports back through an
 * ICallback. init must configure RequestManager first. setupRequest then copies the request into
 * an MBaseRequest and wraps it in a RequestBusiness with this object as its IResponseCallback.
 * startAsyncRequest sends the request, and results return through onResponse or onFailure. Those
 * methods release the request, offer failures to RequestErrorHandler and then call the caller's
 * callback.
 */
package com.quanoto.android.net_core.request;

import com.quanoto.android.net_core.net.ICallback;
import com.quanoto.android.net_core.net.InTimeRequest;
import com.quanoto.android.net_core.net.InTimeRequestException;
import com.quanoto.android.net_core.net.RequestErrorHandler;
import com.quanoto.android.net_core.net.ResponseModel;
import com.quanoto.android.net_core.request.cfg.PRequestCfg;
import com.quanoto.android.net_core.request.ex.RequestException;
import com.quanoto.android.net_core.request.listener.IResponseCallback;
import com.quanoto.android.net_core.request.req.MBaseRequest;
import com.quanoto.android.net_core.request.req.RequestApi;
import com.quanoto.android.runtime.utils.StringUtil;

import java.util.Map;

public class EasyRequestHelper implements IResponseCallback {

    /**
     * Set by setupRequest. onResponse and onFailure dereference it, so setupRequest must run
     * before any request is started.
     */
    private ICallback callback;
    private InTimeRequest request;

    private RequestBusiness requestBusiness;

    /**
     * Copies every field the core needs and hands over the request's own map and list references;
     * the show-loading flag stays on the InTimeRequest.
     */
    private MBaseRequest getBaseRequest(InTimeRequest request) {
        MBaseRequest requestReal = new MBaseRequest();
        requestReal.setApi(new RequestApi(request.getApi(),request.getApiMethod(),request.isNeedLogin(),request.getDesc()));
        requestReal.setUrlApplicationJSON(request.isUrlApplicationJSON());
        requestReal.setBaseUrl(request.getBaseUrl());
        requestReal.setHeaders(request.getHeaders());
        requestReal.setArgs(request.getArgs());
        requestReal.setPageParams(request.getPageParams());
        requestReal.setRespObjClass(request.getRespObjClass());
        requestReal.setParams(request.getParams());
        requestReal.setTimeOut(request.getTimeOut());

        return requestReal;

    }
    
    /**
     * 初始化请求关联
     */
    public void setupRequest(InTimeRequest request, ICallback callback) {
        this.callback = callback;
        this.request = request;
        MBaseRequest baseRequest = getBaseRequest(request);
        // Creates a new RequestBusiness that replaces any previous one, so calling setupRequest
        // again rebinds this helper to the new request.
        requestBusiness = new RequestBusiness(baseRequest,this);

    }

    /**
     * Writes to configuration held by RequestManager rather than by this helper.
     */
    public void setCommonParams(Map<String,Object> params) {
        RequestManager.getInstance().getCfg().setCommonParams(params);
    }

    public void recordCommonExtendsParams(Map<String,Object> params) {
        RequestManager.getInstance().getCfg().setCommonExtendsParams(params);
    }

    public Map<String,Object> getCommonExtendsParams() {
        return  RequestManager.getInstance().getCfg().getCommonExtendsParams();
    }
    
    /**
     * 启动异步请求
     */
    public void startAsyncRequest() {
        // Returns silently when RequestManager is not initialized, so neither callback method is
        // called. requestBusiness must already exist from setupRequest.
        if (!RequestManager.getInstance().isInit()){
            return;
        }
        if (request.isShowLoading()) {
            showLoadingDialog();
        }
       requestBusiness.startAsyncRequest();
    }

    /**
     * 客户端变化通知request 请求内核源Ip变化
     * @param sourceIp
     */
    public void sourceIp(String sourceIp) {
        // Ignored when the manager has no configuration yet.
        if (RequestManager.getInstance().getCfg() != null) {
            RequestManager.getInstance().getCfg().setSourceIp(sourceIp);
        }
    }
    

    @Override
    public void onFailure(RequestException e) {
        // Release happens before the error is handled, so the callback receives a request whose
        // params, page params and args are already empty.
        request.release();

        if (request.isShowLoading()){
            dismissLoadingDialog();
        }

        // When any registered error handler returns true, the failure counts as consumed and the
        // caller's onFailure is skipped. Otherwise it is rewrapped with its code, message and
        // server flag.
        if(!RequestErrorHandler.getInstance().handleError(e.resCode,e.getMessage())) {
            callback.onFailure(request,new InTimeRequestException(e.resCode,e.getMessage(), e.isServer));
        }
    }


    @Override
    public void onResponse(Object response,String meteData) {
        request.release();
        // A null response also fails instanceof and is reported as a class error with code
        // ANDROID_SYS_RES_CLASS_ERROR.
        if(!(response instanceof ResponseModel)) {
            onFailure(new RequestException("ANDROID_SYS_RES_CLASS_ERROR","数据返回实体基类需要继承 ResponseModel"));
            return;
        }

        // The message falls back from getMessage to getDesc to getErrMessage, and the first
        // non-empty one is used. A missing code becomes ANDROID_SERVER_ERROR, and the failure is
        // flagged as coming from the server.
        if(response != null &&!((ResponseModel) response).isSuccess()) {
            String message = ((ResponseModel)response).getMessage(); //自定义code 加描述
            if (StringUtil.isEmpty(message)) {
                message = ((ResponseModel)response).getDesc(); //默认请求描述
            }
            if( StringUtil.isEmpty(message)) {
                message = ((ResponseModel)response).getErrMessage(); //默认服务端码描述
            }
            String code = ((ResponseModel)response).getCode();
            if(StringUtil.isEmpty(code)) {
                code = "ANDROID_SERVER_ERROR";
            }
            onFailure(new RequestException(code,message,true));
            return;
        }

        ((ResponseModel)response).setMeteData(meteData);
        // Meta data is attached before delivery, and the loading dismissal runs only after the
        // callback returns.
        callback.onResponse(request,(ResponseModel) response);

        if (request.isShowLoading()){
            dismissLoadingDialog();
        }
    }
    

    /**
     * 显示加载提示栏
     */
    private void showLoadingDialog() {
    }
    
    /**
     * 消失加载提示栏
     */
    private void dismissLoadingDialog() {
    }

    // map 需包含 bizCode、env，其余为可选项
    public boolean init(Map<String,Object> map) {
        // bizCode is read with String.valueOf, so a missing key yields the text "null" rather than
        // failing.
        String appId = String.valueOf(map.get("bizCode"));
        // env must be present as an Integer: a missing key throws NullPointerException on
        // unboxing, and any other type throws ClassCastException.
        int envCode = (Integer) map.get("env"); // 环境
        /* 非必传 */
        String tenantCode = "";
        if(map.containsKey("tenantCode")) { // 租户
            tenantCode = String.valueOf(map.get("tenantCode"));
        }
        String sourceIp = "";
        if (map.containsKey("sourceIp")){
            sourceIp = String.valueOf(map.get("sourceIp"));
        }
        // The optional apiVersion, evnHosUrl and loginHostUrl entries are applied to the ENV value
        // returned here before the config is built.
        PRequestCfg.ENV envCfg = PRequestCfg.ENV.valueOf(envCode);
        if (map.containsKey("apiVersion")) {
            envCfg.setApiVersion(String.valueOf(map.get("apiVersion")));
        }
        if (map.containsKey("evnHosUrl")){ //接口跟换URL
            envCfg.setEnvUrl(String.valueOf(map.get("evnHosUrl")));
        }

        if (map.containsKey("loginHostUrl")){ //添加登陆接口URL
            envCfg.setLoginUrl(String.valueOf(map.get("loginHostUrl")));
        }

        // The only return path yields true; exceptions from the reads above propagate instead.
        RequestManager.getInstance().init(new PRequestCfg(appId,envCfg,tenantCode,true,sourceIp));
        return true;
    }



}
