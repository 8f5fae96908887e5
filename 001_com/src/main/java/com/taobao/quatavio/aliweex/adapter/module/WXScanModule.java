/*
 * Opens a scan screen for a Weex page and hands its result back through the page's callback. Each
 * start method registers this module on the default EventBus if it isn't already, and keeps the
 * newest callback. onEvent receives the ScanResultEvent, answers with {"data": ...}, then
 * unregisters and clears the callback, so each registration serves one result.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.aliweex.event.ScanResultEvent;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import de.greenrobot.event.EventBus;

public class WXScanModule extends WXModule{

    private JSCallback callback;

    @JSMethod
    public void startScan(String params, JSCallback callback){
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // A second start before a result arrives replaces the earlier callback, which is then
        // never invoked.
        this.callback = callback;
        Context context = mWXSDKInstance.getContext();
        if(context != null) {
            NavUtil.startWithUrlForResult(context, "miaojie://parking/scan", 101);
        }
    }

    @JSMethod
    public void scanWithoutInput(JSCallback callback){
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        this.callback = callback;
        Context context = mWXSDKInstance.getContext();
        if(context != null) {
            NavUtil.startWithUrlForResult(context, "miaojie://common/scan", 101);
        }
    }

    public void onEvent(ScanResultEvent event){
        JSONObject data = new JSONObject();
        data.put("data", event.getData());
        callback.invoke(data.toJSONString());
        EventBus.getDefault().unregister(this);
        callback = null;
    }
}
