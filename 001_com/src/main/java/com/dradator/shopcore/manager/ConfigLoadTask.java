/*
 * A delayed Runnable that requests the sqbuyer_www_package config and gives ZipLoadCallback the
 * resource version fixed at construction.
 */
package com.dradator.shopcore.manager;

import java.util.ArrayList;
import java.util.HashMap;

import api.request.CloudLoginApi;
import app.context.AppContextHolder2;

public final class ConfigLoadTask implements Runnable {
    public final int resVersion;

    public ConfigLoadTask(int resVersion) {
        this.resVersion = resVersion;
    }

    @Override
    public final void run() {
        int res = this.resVersion;
        ArrayList safeHosts = TabManager.safeHosts;
        HashMap params = new HashMap();
        params.put("keys[0]", "sqbuyer_www_package");
        // keys[0] asks for just that one key. resVersion is passed along so loadZip receives it
        // once the reply arrives.
        CloudLoginApi.SingletonHolder.instance.get("api/globalconf/businessconfiglist", params, new ZipLoadCallback(AppContextHolder2.appContext, res));
    }
}
