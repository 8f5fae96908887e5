/*
 * Passes a Weex call to an ability hub, naming the ability and API, and sends the outcome to one
 * of three script callbacks. The AbilityHubAdapter is built on the first call. Its environment is
 * keyed by the page's bundle URL, or "other" when there is none, and the module keeps it for every
 * later call. Parameters are parsed on the calling thread, and the asynchronous call is posted to
 * the main looper. Its status code picks the callback: success, ongoing or final progress, or
 * error. Failures during setup or parsing go to the error callback as an invalid-params result.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXMegaBridgeModule extends WXModule {

    private final String TAG = "WXMegaBridgeModule";
    private AbilityHubAdapter adapter;
    @JSMethod
    public void callMegaBridge(final String abilityName, final String apiName, final String params, final JSCallback success, final JSCallback error, final JSCallback onCallback){
        // Without an instance or context the call returns silently, and none of the three
        // callbacks is invoked.
        if(mWXSDKInstance == null || mWXSDKInstance.getContext() == null){
            return;
        }
        try {
            // Built once and reused, so a later change to the instance's bundle URL does not
            // change the environment already in use.
            if(adapter == null) {
                String bundle = "other";
                if (mWXSDKInstance != null && !TextUtils.isEmpty(mWXSDKInstance.getBundleUrl())) {
                    bundle = mWXSDKInstance.getBundleUrl();
                }
                AbilityEnv env = new AbilityEnv(bundle, "miaojie");
                env.withContext(mWXSDKInstance.getContext());
                adapter = new AbilityHubAdapter(env);
            }
            JSONObject paramsFinal = new JSONObject();
            // Null or empty params give an empty JSON object, so the ability always gets a
            // non-null parameter object.
            if (!TextUtils.isEmpty(params)) {
                paramsFinal = JSON.parseObject(params);
            }
            // An effectively final copy is needed so the anonymous Runnable can capture the parsed
            // parameters.
            final JSONObject paramsJsonFinal = paramsFinal;
            // Exceptions thrown after this point happen later on the main thread, not inside this
            // try block, so the catch below does not report them.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The context carries the Weex container view and the instance id under the
                    // key InstanceId, for the ability's use.
                    adapter.asyncCall(abilityName, apiName, new AbilityContext()
                            .withInvokeView(mWXSDKInstance.getContainerView())
                            .withUserData("InstanceId", mWXSDKInstance.getInstanceId()), paramsJsonFinal, new IOnCallbackListener() {
                        @Override
                        public void onCallback(@NonNull ExecuteResult executeResult) {
                            // 可以根据错误码来判断是否执行成功
                            // 返回成功
                            if (executeResult.getStatusCode() == 0 ){
                                if (success != null){
                                    success.invoke(executeResult.toFormattedData());
                                }
                            }
                            // 持续返回
                            else if (executeResult.getStatusCode() == 1 ){
                                if (onCallback != null){
                                    onCallback.invokeAndKeepAlive(executeResult.toFormattedData());
                                }
                            }
                            else if (executeResult.getStatusCode()  == 99 ){
                                if (onCallback != null){
                                    onCallback.invoke(executeResult.toFormattedData());
                                }
                            }
                            // 其他错误
                            else if (executeResult.getStatusCode()  >= 100 ){
                                if (error!= null){
                                    error.invoke(executeResult.toFormattedData());
                                }
                            }
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if (error != null){
                error.invoke(ErrorResult.StandardError.paramsInvalid(e.getMessage()).toFormattedData());
            }
        }
    }
}
