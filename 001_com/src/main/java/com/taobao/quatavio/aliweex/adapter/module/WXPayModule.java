/*
 * Bridges two payment calls from a Weex page to native code. pay keeps the page's callback in
 * mCallback, and toCallAliPay registers a local broadcast receiver before it launches the payment
 * screen with an explicit intent. The receiver turns the success or failure broadcast into a
 * result for that callback. getPayCode asks OnsitepaySDKImpl for a dynamic id and returns it with
 * a prefix as a bar code. onActivityDestroy unregisters any receiver still waiting.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.facepayment.CallBackOnGetDynamicId;
import com.alipay.mobile.facepayment.OnsitepaySDKImpl;
import com.alipay.mobile.facepayment.OnsitepaySDKInterface;
import com.taobao.login4android.Login;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WXPayModule extends WXModule {

    /**
     * Prepended to every dynamic id, so an id of 123 becomes the bar code 512123.
     */
    private String barCode_prefix = "512";
    private JSCallback mCallback;
    private BroadcastReceiver mPayReceiver;
    /**
     * asyncGetDynamicId receives only a WeakReference to its callback. This set holds a strong
     * reference until onGetDynamicIdDone removes it, so the anonymous callback can't be collected
     * before it runs.
     */
    private final Set<CallBackOnGetDynamicId> mPendingDynamicIdCallbacks =
            Collections.synchronizedSet(new HashSet<CallBackOnGetDynamicId>());

    public static final String PACKAGE_NAME = "com.taobao.quatavio";

    @JSMethod
    public void pay(String args, JSCallback callback){
        try {
            JSONObject jsonObject= (JSONObject) JSONObject.parse(args);
            String sign = jsonObject.getString("sign");
            // Kept in a field because the answer arrives later in the receiver. A second pay
            // before the first is answered replaces it.
            mCallback = callback;
            toCallAliPay(sign);
        }catch (Exception e){
            e.printStackTrace();
            JSONObject failed = new JSONObject();
            failed.put("result", "WX_FAILED");
            callback.invoke(failed.toJSONString());
        }
    }

    @JSMethod
    public void getPayCode(String args, final JSCallback callback){
        try {
            JSONObject jsonObject= (JSONObject) JSONObject.parse(args);
            // aborts when timeOut is missing
            jsonObject.getLong("timeOut").longValue();

            // With no session id the method returns without ever invoking the callback.
            String tid = Login.getSid();
            if (TextUtils.isEmpty(tid)) {
                return;
            }
            OnsitepaySDKImpl onsitepaySDK = new OnsitepaySDKImpl(new WeakReference<Context>(mWXSDKInstance.getContext()));

            // Mode names are matched ignoring case. Any other mode sets no environment on the SDK.
            if("prod".equalsIgnoreCase(GlobalVar.mode)){
                onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.ONLINE);
            }else if("test".equalsIgnoreCase(GlobalVar.mode)){
                onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.STABLE);
            }else if("dev".equalsIgnoreCase(GlobalVar.mode)){
                onsitepaySDK.setEnvirement(OnsitepaySDKInterface.Envirement.PRE);
            }

            onsitepaySDK.setExtInfos("{\"PRODUCT_NAME\":\"MIAOJIE\"}");
            onsitepaySDK.asyncGetDynamicId(tid, new WeakReference<CallBackOnGetDynamicId>(keepUntilDone(new CallBackOnGetDynamicId() {
                @Override
                public void onGetDynamicIdDone(boolean successDone, final String dynamicId) {
                    mPendingDynamicIdCallbacks.remove(this);
                    String barCode = barCode_prefix+dynamicId;
                    JSONObject jsonObject2=new JSONObject();
                    jsonObject2.put("barCode", barCode);
                    // isSucc carries the SDK's flag, and the bar code is built even when the flag
                    // is false.
                    jsonObject2.put("isSucc", successDone);
                    jsonObject2.put("resultDes","");
                    callback.invoke(jsonObject2.toString());
                }
            })));
        }catch (Exception e){
            e.printStackTrace();
            JSONObject failed = new JSONObject();
            failed.put("barCode", "");
            failed.put("isSucc", false);
            failed.put("resultDes", "");
            callback.invoke(failed.toString());
        }
    }

    /**
     * Adds cb to the pending set and returns it unchanged, so it can be wrapped inline in the
     * WeakReference.
     */
    private CallBackOnGetDynamicId keepUntilDone(CallBackOnGetDynamicId cb) {
        mPendingDynamicIdCallbacks.add(cb);
        return cb;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        Context context = mWXSDKInstance != null ? mWXSDKInstance.getContext() : null;
        if (mPayReceiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mPayReceiver);
            mPayReceiver = null;
        }
    }

    private void toCallAliPay(String sign) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        final Context context = mWXSDKInstance.getContext();
        // Only one pay request keeps a receiver. The earlier one is removed so that a broadcast
        // meant for it can't also reach the current mCallback.
        if (mPayReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mPayReceiver);
        }
        mPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    JSONObject jsonObject = new JSONObject();
                    if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                        // Status 6001 maps to WX_CANCEL and any other status except 8000 maps to
                        // WX_FAILED. 8000 leaves jsonObject empty, so the page receives {}.
                        String resultStatus = intent.getStringExtra("resultStatus");
                        // 8000: result still being confirmed, no result is set
                        if (!TextUtils.equals(resultStatus, "8000")) {
                            if (TextUtils.equals(resultStatus, "6001")){
                                jsonObject.put("result", "WX_CANCEL");
                            } else {
                                jsonObject.put("result", "WX_FAILED");
                            }
                        }
                    } else {
                        // The filter admits only two actions, so anything that isn't the failure
                        // action is the success one.
                        jsonObject.put("result", "WX_SUCCESS");
                    }
                    mCallback.invoke(jsonObject.toJSONString());
                    // The receiver is one-shot: it removes itself after answering, whatever result
                    // it delivered.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(mPayReceiver, filter);

        Intent intent = new Intent();
        // The package and action make the intent explicit, and the signed order string travels as
        // order_info.
        intent.setPackage(PACKAGE_NAME);
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info", sign);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mPayReceiver);
            mPayReceiver = null;
            throw e;
        }
    }

}
