/*
 * Backs the update cache with app settings. The update URL comes from the environment config, the
 * model string lives in a SharedPreferences file under one fixed key, and resources go under the
 * "h5Cache" folder key.
 */
package com.taobao.quatavio.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.utils.CommonUtil;

public class ResourceUpdateModelCacheImpl extends LocalCache {
    private static final String Tag = "ResourceUpdateModelCacheImpl";
    private static final String SHAREPREFERENCE_NAME = "ResourceUpdateModel";
    private static final String ResourceUpdateModelKey = "com.taobao.quatavio.manager.ResourceUpdateModel";

    /**
     * Created lazily on the first getInstance call; the constructor reads
     * CommonApplication.application, so that must already be set.
     */
    private static ResourceUpdateModelCacheImpl instance;

    private SharedPreferences sharedPreferences;

    public static ResourceUpdateModelCacheImpl getInstance(){
        if(instance==null){
            instance = new ResourceUpdateModelCacheImpl();
        }
        return instance;
    }

    private ResourceUpdateModelCacheImpl(){
        sharedPreferences = CommonApplication.application.getSharedPreferences(SHAREPREFERENCE_NAME,Context.MODE_APPEND);
    }

    @Override
    protected String getUrl() {
        return CommonUtil.getEnvValue(ApiEnvEnum.JS_RESOURCE_UPDATE_URL, null);
    }

    @Override
    protected String getCacheModelString() {
        // Returns an empty string when nothing has been saved yet.
        return sharedPreferences.getString(ResourceUpdateModelKey,"");
    }

    @Override
    public void saveCacheModelString(String cacheString) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        sharedPreferences.edit().putString(ResourceUpdateModelKey,cacheString).apply();
    }

    @Override
    protected String getFolderKey() {
        return "h5Cache";
    }
}
