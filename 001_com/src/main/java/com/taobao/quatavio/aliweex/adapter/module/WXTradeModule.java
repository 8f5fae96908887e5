package com.taobao.quatavio.aliweex.adapter.module;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * Weex module whose createOrder method, callable from JavaScript, turns a JSON order description
 * into a settlement URL and opens it from the hosting Activity.
 */
public class WXTradeModule extends WXModule {

    private static final String TAG = "WXTradeModule";

    /**
     * Returns "" only when the key is absent; a key present with a null value yields null from
     * getString, which Uri.encode then receives.
     */
    private String getJsonString(JSONObject jsonObject,String key){
        String result = "";
        if(jsonObject.containsKey(key)){
            result = jsonObject.getString(key);
        }
        return result;
    }

    /**
     * Null when the module is not bound to an instance; createOrder then skips navigation.
     */
    private Context obtainContext(){
        WXSDKInstance mWXSDKInstance = this.mWXSDKInstance;
        if(null != mWXSDKInstance){
            return mWXSDKInstance.getContext();
        }
        return null;
    }

    /**
     * js调用native，参数为json串：
     * {
     *      bizCode                     //业务
     *      projectTag                  //项目
     *      query                       //参数
     *      callbackData                //回调结果
     * }
     * */
    @JSMethod
    public void createOrder(String orderStr){
        Log.d(TAG,"createOrder: " + orderStr);
        try {
            // Any exception here or below, including a top-level value that is not an object,
            // reaches the empty outer catch and the call ends without navigating.
            JSONObject jsonObject = (JSONObject) JSON.parse(orderStr);
            String bizCode = getJsonString(jsonObject,"bizCode");
            String projectTag = getJsonString(jsonObject,"projectTag");
            String query = getJsonString(jsonObject,"query");
            String callbackData = getJsonString(jsonObject,"callbackData");

            try{
                //在query的exParams中加入version，并将exParams转为字符串
                JSONObject object = (JSONObject) JSON.parse(query);
                if(null != object && object.containsKey("exParams")){
                    JSONObject exParams = object.getJSONObject("exParams");
                    exParams.put("version","1.0");
                    // For example, query {"exParams":{"a":1}} becomes
                    // {"exParams":"{\"a\":1,\"version\":\"1.0\"}"} (key order may differ), so
                    // exParams travels as a string.
                    object.put("exParams",exParams.toJSONString());
                    query = object.toJSONString();
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            Context mContext = obtainContext();
            // NavUtil needs an Activity, so no navigation happens from other contexts.
            if(null != mContext && mContext instanceof Activity){
                // The values are URL-encoded. scenario is always "MJAppBuy".
                String item="miaojie://settlement/submit?bizCode=%s&projectTag=%s&query=%s&scenario=%s&callbackData=%s";
                String url = String.format(item,Uri.encode(bizCode),Uri.encode(projectTag),Uri.encode(query),"MJAppBuy",Uri.encode(callbackData));
                NavUtil.startWithUrl((Activity) mContext,url);
            }
        } catch (Exception e) {
        }
    }
}
