/*
 * Schedulable job that asks the server for the business config entries sqbuyer_ainfo and safe_host
 * and passes the response to a BusinessConfigCallback bound to the application context.
 */
package com.dradator.shopcore.manager;

import api.request.CloudLoginApi;
import app.context.AppContextHolder2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 业务配置
 */
public final class BusinessConfigTask implements Runnable {
    @Override
    public final void run() {
        ArrayList sgPermTypes = TabManager.safeHosts;
        HashMap<String, String> param = new HashMap<>();
        // Keys use the indexed form keys[0], keys[1] so both values arrive in one request.
        param.put("keys[0]", "sqbuyer_ainfo");
        param.put("keys[1]", "safe_host");
        BusinessConfigCallback businessConfig = new BusinessConfigCallback(AppContextHolder2.appContext);
        CloudLoginApi.SingletonHolder.instance.get("api/globalconf/businessconfiglist", param, businessConfig);
    }
}
