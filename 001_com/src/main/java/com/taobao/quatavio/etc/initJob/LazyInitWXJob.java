package com.taobao.quatavio.etc.initJob;

import com.taobao.quatavio.aliweex.AliWXSDKEngine;
import com.taobao.quatavio.aliweex.MyAliWXSDKEngine;
import com.taobao.quatavio.etc.initutils.InitJobMap;

/**
 * Init job that registers, after the start, the Weex modules and components that no first page
 * needs.
 */
public class LazyInitWXJob extends BaseInitJob {

    @Override
    public void doTask(String processName) {
        AliWXSDKEngine.lazyRegisterModulesAndComponents();
        MyAliWXSDKEngine.lazyRegisterModulesAndComponents();
        InitJobMap.getInstance().put("LazyInitWXJob", true);
    }

    @Override
    public String getName() {
        return "Job_LazyRegisterModulesAndComponents";
    }
}
