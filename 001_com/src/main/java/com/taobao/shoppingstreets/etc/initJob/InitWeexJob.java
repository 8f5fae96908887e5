/*
 * Sets up Weex with the image, HTTP and event adapters, starts the custom SDK engine and then the
 * crash adapter loader, all bound to the application.
 */
package com.taobao.shoppingstreets.etc.initJob;

import com.alibaba.aliweex.AliWeex;
import com.taobao.quatavio.aliweex.adapter.adapter.WXHttpAdapter;
import com.taobao.quatavio.aliweex.adapter.adapter.WXImgLoaderAdapter;
import com.taobao.quatavio.etc.initJob.BaseInitJob;
import com.alibaba.motu.crashreportadapterLoader.AdapterLoader;
import com.taobao.quatavio.aliweex.MyAliWXSDKEngine;
import com.taobao.quatavio.aliweex.adapter.adapter.EventModuleAdapter;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;

public class InitWeexJob extends BaseInitJob {
    @Override
    public void doTask(String s) {
        initWeex();
        // Set only after initWeex returns, so an exception from any of its three steps leaves
        // InitWeexJob unrecorded in InitJobMap.
        InitJobMap.getInstance().put("InitWeexJob", true);
    }

    /**
     * AliWeex gets its image, HTTP and event adapters before MyAliWXSDKEngine starts, and the crash
     * adapter loader runs last.
     */
    private void initWeex() {
        //Init Weex
        AliWeex.getInstance().initWithConfig(CommonApplication.sApp, new AliWeex.Config.Builder()
                .setImgLoaderAdapter(new WXImgLoaderAdapter())
                .setHttpAdapter(new WXHttpAdapter())
                .setEventModuleAdapter(new EventModuleAdapter())
                .build());


        //Init AliWeex
        MyAliWXSDKEngine.initSDKEngine();

        AdapterLoader.getInstance().loaderStart(CommonApplication.sApp);
    }
}
