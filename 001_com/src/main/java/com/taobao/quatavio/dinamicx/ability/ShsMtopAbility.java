/*
 * Sends a request for the given api and version through DXRequestManager.dxPageRequest and reports
 * the response later. The method returns a finished result as soon as the request is handed off.
 * The response arrives as a "success" or "failure" callback, and its finished result carries the
 * returned JSON.
 */
package com.taobao.quatavio.dinamicx.ability;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.quatavio.dinamicx.net.DXRequestManager;
import com.taobao.quatavio.utils.CommonUtil;

public class ShsMtopAbility extends AKBaseAbility {

    public static final long SHSMTOP = 5324307313839960693L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, AKAbilityRuntimeContext akAbilityRuntimeContext, final AKIAbilityCallback akiAbilityCallback) {
        Context context = akAbilityRuntimeContext.getContext();
        String api = akBaseAbilityData.getString("api");
        String version = akBaseAbilityData.getString("version");
        JSONObject params = akBaseAbilityData.getJSONObject("params");
        if(context == null){
            return createErrorResult(10000, "上下文为空", false);
        }
        // Both api and version must be non-empty, while params may be absent and is passed to
        // jsonObj2Map as it is.
        if(TextUtils.isEmpty(api) || TextUtils.isEmpty(version)){
            return createErrorResult(10006, "api格式不正确", false);
        }
        DXRequestManager.dxPageRequest(context, api, version, CommonUtil.jsonObj2Map(params), new DXRequestManager.RequestCallback() {
            @Override
            public void onFail(JSONObject errorData) {
                // errorData is wrapped in a finished result, so the "failure" branch receives a
                // finished result rather than an error result.
                akiAbilityCallback.callback("failure", new AKAbilityFinishedResult(errorData));
            }

            @Override
            public void onSuccess(JSONObject data) {
                akiAbilityCallback.callback("success", new AKAbilityFinishedResult(data));
            }
        });
        return new AKAbilityFinishedResult();
    }

    /**
     * Each build call returns a new instance and ignores its argument.
     */
    public static class Builder implements AKIBuilderAbility {
        @Override
        public ShsMtopAbility build(Object obj) {
            return new ShsMtopAbility();
        }
    }
}
