/*
 * Wraps the conversation-list server calls: switching online state, reading the busy switch,
 * guider responsiveness, a grey-scale flag, system history, carnival rights and marking the
 * message center as read. Every method follows one flow. It builds MTOPRequestParams for an API
 * name and version, fills a data map, fires MegaMTOP.requestData, and turns the async result into
 * a ResponseCallBack call. Transport errors go to onError with a generic failure hint. Server
 * failures go to onFailure with the server's errorMsg when present. Successful payloads are
 * serialized with fastjson and parsed into a typed model before onSuccess.
 */
package com.quanoto.android.miaojie_im_bundle.contract.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.ability.UserAccountGuider;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.model.BaseModel;
import com.quanoto.android.miaojie_im_bundle.model.BaseV2Model;
import com.quanoto.android.miaojie_im_bundle.model.CarnivalRights;
import com.quanoto.android.miaojie_im_bundle.model.ChangeImUserBusiness;
import com.quanoto.android.miaojie_im_bundle.model.GuideStatus;
import com.quanoto.android.miaojie_im_bundle.model.ImBusySwitch;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话列表
 */
public class ImConversationModel {

    /**
     * 切换上下线
     *
     * @param context
     * @param status
     * @param responseCallBack
     */
    public void changeImUserBusiness(Context context, boolean status, ResponseCallBack<String> responseCallBack) {
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.community.setonlinestate", "1.0");
        // The server takes the state as the string "0" or "1", not as a boolean, so true is sent
        // as "0".
        Map<String, String> dataMap = new HashMap<>();
        //状态 0 是在线 1是下线
        dataMap.put("status", status ? "0" : "1");
        requestParams.data = dataMap;
        // requestData returns at once; responseCallBack fires later from one of the three
        // overrides, and the method itself returns nothing.
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                // The ErrorResult is not inspected, so every transport-level error gives the
                // caller the same localized failure hint.
                responseCallBack.onError(context.getString(R.string.im_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {
                // The server's own message is preferred; the generic hint is used only when the
                // result or its errorInfo is missing.
                if (data != null && data.errorInfo != null) {
                    responseCallBack.onFailure(data.errorInfo.errorMsg);
                } else {
                    responseCallBack.onFailure(context.getString(R.string.im_network_failure_hint));
                }
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {
                // data.data is turned back into JSON text so fastjson can rebuild it as a typed
                // model, whatever structure the SDK handed over.
                String resultData = com.alibaba.fastjson.JSON.toJSONString(data.data);
                if (!TextUtils.isEmpty(resultData)) {
                    ChangeImUserBusiness ChangeImUserBusiness = com.alibaba.fastjson.JSON.parseObject(resultData, ChangeImUserBusiness.class);
                    // The success value is getTotal() from the parsed model, not the online state
                    // that was sent.
                    responseCallBack.onSuccess(ChangeImUserBusiness.getTotal());
                } else {
                    responseCallBack.onError(context.getString(R.string.im_network_error_hint));
                }
            }
        });
    }


    /**
     * 查询塘主私聊开关是否打开
     *
     * @param context
     * @param responseCallBack
     */
    public void queryImBusySwitch(Context context, ResponseCallBack<Boolean> responseCallBack) {
        UserAccountGuider userAccountGuider = UserManager.getGuider();
        // With no guider signed in, counterId stays "" and the request is still sent with that
        // empty value.
        String counterId = "";
        if (userAccountGuider != null) {
            // The guider's storeId is what the API receives as counterId.
            counterId = userAccountGuider.storeId;
        }
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.community.queryimbusyswitch", "1.0");
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("counterId", counterId);
        requestParams.data = dataMap;
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                responseCallBack.onError(context.getString(R.string.im_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {
                if (data != null && data.errorInfo != null) {
                    responseCallBack.onFailure(data.errorInfo.errorMsg);
                } else {
                    responseCallBack.onFailure(context.getString(R.string.im_network_failure_hint));
                }
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {
                String resultData = com.alibaba.fastjson.JSON.toJSONString(data.data);
                if (!TextUtils.isEmpty(resultData)) {
                    ImBusySwitch imBusySwitch = JSON.parseObject(resultData, ImBusySwitch.class);
                    // The caller receives only the boolean result field of the response.
                    responseCallBack.onSuccess(imBusySwitch.isResult());
                } else {
                    responseCallBack.onError(context.getString(R.string.im_network_error_hint));
                }
            }
        });
    }

    /**
     * 查询塘主响应状态
     *
     * @param context
     * @param responseCallBack
     */
    public void queryImUserRequest(Context context, ResponseCallBack<GuideStatus> responseCallBack) {
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.community.queryguiderresponsivity", "1.0");
        Map<String, Object> dataMap = new HashMap<>();
        // The map is typed String to Object here, unlike the String to String maps used for the
        // other parameter sets.
        String userId = UserManager.getUserId();
        dataMap.put("userId", userId);
        requestParams.data = dataMap;
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                responseCallBack.onError(context.getString(R.string.im_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {
                if (data != null && data.errorInfo != null) {
                    responseCallBack.onFailure(data.errorInfo.errorMsg);
                } else {
                    responseCallBack.onFailure(context.getString(R.string.im_network_failure_hint));
                }
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {
                String resultData = com.alibaba.fastjson.JSON.toJSONString(data.data);
                if (!TextUtils.isEmpty(resultData)) {
                    // The anonymous TypeReference subclass keeps the generic argument, so fastjson
                    // builds GuideStatus inside BaseV2Model instead of a generic map.
                    BaseV2Model<GuideStatus> baseModel = JSON.parseObject(resultData, new TypeReference<BaseV2Model<GuideStatus>>() {
                    });
                    // A parsed body whose success flag is false is reported through onError with
                    // the error hint, not through onFailure.
                    if (baseModel.isSuccess()) {
                        responseCallBack.onSuccess(baseModel.getModel());
                    } else {
                        responseCallBack.onError(context.getString(R.string.im_network_error_hint));
                    }
                } else {
                    responseCallBack.onError(context.getString(R.string.im_network_error_hint));
                }
            }
        });
    }

    /**
     * 获取lui 灰度新老a/b
     *
     * @param context
     * @param responseCallBack
     */
    public void getLuiAb(Context context, ResponseCallBack<String> responseCallBack) {
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.mos.ai.guider.lui.grey.scale", "1.0");
        Map<String, Object> dataMap = new HashMap<>();
        // The request carries no parameters; an empty map is still assigned as its data.
        requestParams.data = dataMap;
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                responseCallBack.onError(context.getString(R.string.im_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {
                if (data != null && data.errorInfo != null) {
                    responseCallBack.onFailure(data.errorInfo.errorMsg);
                } else {
                    responseCallBack.onFailure(context.getString(R.string.im_network_failure_hint));
                }
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {
                String resultData = com.alibaba.fastjson.JSON.toJSONString(data.data);
            }
        });
    }


    /**
     * 获取系统历史消息
     * @param context
     * @param responseCallBack
     */
    public void getSystemHistoryMessage(Context context, ResponseCallBack<String> responseCallBack) {
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.mos.tmc.push.umengPushMessage", "1.0");
        Map<String, Object> dataMap = new HashMap<>();
        // Empty parameter map; the server works out the result from the request context alone.
        requestParams.data = dataMap;
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                responseCallBack.onError(context.getString(R.string.im_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {
                if (data != null && data.errorInfo != null) {
                    responseCallBack.onFailure(data.errorInfo.errorMsg);
                } else {
                    responseCallBack.onFailure(context.getString(R.string.im_network_failure_hint));
                }
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {

            }
        });
    }

    /**
     * 获取顾客权益数据
     * @param context
     * @param responseCallBack
     */
    public void getCarnivalRights(Context context, ResponseCallBack<CarnivalRights> responseCallBack){
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.carnival.rights.delivery.entrance","1.0");
        Map<String, Object> dataMap = new HashMap<>();
        // Sent with no parameters, like the grey-scale and history calls.
        requestParams.data = dataMap;
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                responseCallBack.onError(context.getString(R.string.im_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {
                if (data != null && data.errorInfo != null) {
                    responseCallBack.onFailure(data.errorInfo.errorMsg);
                } else {
                    responseCallBack.onFailure(context.getString(R.string.im_network_failure_hint));
                }
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {
                String resultData = com.alibaba.fastjson.JSON.toJSONString(data.data);
                // The raw payload is logged at debug level before it is parsed.
                Log.d("miaojie_im_bundle","顾客权益中心:"+resultData);
                if(!TextUtils.isEmpty(resultData)){
                    // This response uses BaseModel, whose payload is read with getData, whereas
                    // BaseV2Model responses above are read with getModel.
                    BaseModel<CarnivalRights> carnivalRightsBaseModel = JSON.parseObject(resultData, new TypeReference<BaseModel<CarnivalRights>>(){});
                    // A false success flag is reported through onError, like the guider-status
                    // call.
                    if(carnivalRightsBaseModel.isSuccess()){
                        responseCallBack.onSuccess(carnivalRightsBaseModel.getData());
                    }else {
                        responseCallBack.onError(context.getString(R.string.im_network_error_hint));
                    }
                }else {
                    responseCallBack.onError(context.getString(R.string.im_network_error_hint));
                }
            }
        });
    }

    /**
     * 进入消息中心接口
     * @param context
     * @param responseCallBack
     */
    public void readMessage(Context context,ResponseCallBack<String> responseCallBack){
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.mos.tmc.client.readmessage","1.0");
        Map<String,String> paramsMap = new HashMap<>();
        // extraData is itself a JSON string inside the string map; its openChannel value equals
        // ImConstant.MESSAGE_CENTER_TYPE.
        paramsMap.put("extraData","{\"reportChannel\":\"Android\",\"openChannel\":\"messageBox\"}");
        requestParams.data = paramsMap;
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                responseCallBack.onError(context.getString(R.string.im_network_failure_hint));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult data) {
                if (data != null && data.errorInfo != null) {
                    responseCallBack.onFailure(data.errorInfo.errorMsg);
                } else {
                    responseCallBack.onFailure(context.getString(R.string.im_network_failure_hint));
                }
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult data) {
            }
        });
    }

}
