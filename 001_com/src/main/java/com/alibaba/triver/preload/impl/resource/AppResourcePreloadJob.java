/*
 * Preloads mini-app info and dynamic plugins in the background when the preload scheduler fires
 * either a resource-preload point or an app-close point. preLoad checks a global switch and a
 * throttle timestamp kept in shared preferences. resourcePreload then merges the top apps from the
 * GetTopAppPoint extension into a map from app id to requested dynamic plugins.
 * multiResourcePreload uses stored app info directly when it is fresh, and batches stale or
 * missing apps into one asynchronous update: the first such app is the main request and the rest
 * are extras. For each resolved app, checkDynamicPlugins drops plugins that are already known and
 * passes the rest to updateDynamicPlugin, which stores their info and downloads them when they are
 * not available.
 */
package com.alibaba.triver.preload.impl.resource;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;
import com.alibaba.triver.appinfo.utils.AppInfoConfigUtils;
import com.alibaba.triver.appinfo.utils.AppInfoMonitorUtils;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.point.GetTopAppPoint;
import com.alibaba.triver.preload.IDynamicPluginParam;
import com.alibaba.triver.utils.CommonUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The job is run only for its side effects: preLoad and getResultClazz both return null.
 */
public class AppResourcePreloadJob implements IPreloadJob<Object> {
    @Override
    @ThreadType(ExecutorType.NORMAL)
    public Object preLoad(Map<String, Object> preLoadParams, PreloadScheduler.PointType type) {
        // Throwable is caught so that any failure, including a ClassCastException from the casts
        // below, is only logged and the job still returns null.
        try {
            if(CommonUtils.closeAppInfoPreload()){
                 return null;
            }
            //支持热启的资源预拉取
            if(PreloadScheduler.PointType.PRELOAD_RESOURCE.equals(type)){
                // isResourceNeedPreload runs only after the null check. It stores the current time
                // whenever it returns true, so each call that passes uses up the throttle window.
                if(preLoadParams!=null && isResourceNeedPreload()){
                    resourcePreload(preLoadParams);
                }
                //关闭应用后的资源预拉取
          }else if(PreloadScheduler.PointType.CLOSE_APP.equals(type)){
                 // The "appIds" entry is cast to JSONObject, which is a Map keyed by app id. A
                 // value of any other type throws and is caught below.
                 if(preLoadParams.get("appIds")!=null && isResourceNeedPreload()){
                     resourcePreload((JSONObject) preLoadParams.get("appIds"));
                 }
            }
        }catch (Throwable throwable){
            RVLogger.e("AriverTriver", "preload resource: ", throwable);
        }
        return null;
    }

    @Override
    public String getJobName() {
        return "app-resource-preload";
    }

    @Override
    public Class<Object> getResultClazz() {
        return null;
    }

    /**
     * put overwrites existing keys, so a plugin list the caller passed for an app that is also a
     * top app is replaced by an empty JSONArray.
     */
    private void resourcePreload(Map<String, Object> preLoadParams) {
        Set<String> appIds = ExtensionPoint.as(GetTopAppPoint.class).create().getTopApp();
        // A null or empty top-app set becomes an empty set, which makes the loop below a no-op.
        if(appIds==null || appIds.isEmpty()){
            appIds = new HashSet<>();
        }
        if(preLoadParams==null){
            preLoadParams = new HashMap<>();
        }
        for (String appId:appIds){
            preLoadParams.put(appId,new JSONArray());
        }
        // Nothing is requested when neither the caller nor the top-app point supplied an app id.
        if(preLoadParams.size()>0){
            AppRequestParams requestParams = new AppRequestParams();
            requestParams.extRequest = new HashMap<>();
            long maxSyncTimeStamp = getMaxSyncTimeStamp();
            multiResourcePreload(preLoadParams,maxSyncTimeStamp,requestParams);
        }
     }

    /**
     * Returns a cutoff in epoch milliseconds; stored app info last requested at or before it
     * counts as stale. For example, maxSyncSeconds "3600" gives now minus 3,600,000 ms. A missing,
     * non-numeric or non-positive value falls back to 86400 s, which gives now minus 86,400,000
     * ms.
     */
    private long getMaxSyncTimeStamp() {
        Map<String, String> triverCommonConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        long maxSyncSeconds = -1;
        if (triverCommonConfig != null && !triverCommonConfig.isEmpty()) {
            try {
                String maxSyncSecondsString = triverCommonConfig.get("maxSyncSeconds");
                if (!TextUtils.isEmpty(maxSyncSecondsString)) {
                    // parseLong throws on non-numeric text. The catch logs it and leaves -1, so
                    // the default below applies.
                    maxSyncSeconds = Long.parseLong(maxSyncSecondsString);
                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppInfoCenter", "updateLoadSeconds error", e);
            }
        }
        if (maxSyncSeconds <= 0) {
            maxSyncSeconds = 60 * 60 * 24;
        }
        return System.currentTimeMillis() - maxSyncSeconds * 1000;
    }


    /**
     * Throttle that returns true at most once per check window and records the time when it does.
     * For example, with a 600 s window, a run at T stores T, a call at T+300 s returns false, and
     * a call after T+600 s returns true and stores the new time. -1 means no run has been
     * recorded.
     */
    private static Boolean isResourceNeedPreload(){
          long lastResourcePreloadTimeStamp = SPUtils.readLong("lastResourcePreloadTimeStamp",-1);
          long notCheckExpiredSeconds = CommonUtils.getAppInfoPreloadCheckTime();
          if (lastResourcePreloadTimeStamp == -1 || lastResourcePreloadTimeStamp < System.currentTimeMillis() - notCheckExpiredSeconds * 1000){
              SPUtils.writeLong("lastResourcePreloadTimeStamp",System.currentTimeMillis());
              return true;
          }else{
              return false;
          }
    }

    private void multiResourcePreload(Map<String, Object> appIdsForPreLoad, long maxSyncTimeStamp,AppRequestParams requestParams) {
         Set<String> appIds = appIdsForPreLoad.keySet();
         // Resets the extras so that only ids from this call are sent.
         requestParams.extRequest = new HashMap<>();
         for(String appId :appIds){
             AppInfoDao appInfoDao = AppInfoStorage.getInstance().selectInfoById(appId, "*");
             // An app goes to the network when it has no stored info, when its info signals a
             // publish newer than its last request, or when that last request is at or before the
             // cutoff.
             if (appInfoDao == null || AppInfoConfigUtils.isAppHasNewPublish(appInfoDao.appInfo, null, appInfoDao.lastRequestTimeStamp)
                     || appInfoDao.lastRequestTimeStamp <= maxSyncTimeStamp) {
                 // The first stale app becomes the main request, and its id also selects the
                 // updater below; later stale apps become extras.
                 if(requestParams.mainRequest==null){
                     requestParams.mainRequest = new Pair<>(appId, "*");
                 }else{
                     requestParams.extRequest.put(appId,"*");
                 }
                 // Stale apps get their package and plugin checks in the update callback, not
                 // here.
                 continue;
             }
             AppInfoMonitorUtils.monitorPreloadAppInfo(true, appId ,null ,null,"local");
             checkPackage(appInfoDao.appInfo);
             // The plugin list is the JSONArray stored under this app id. Top-app entries carry an
             // empty array, so checkDynamicPlugins returns at once for them.
             checkDynamicPlugins(appInfoDao.appInfo,requestParams.startParams,(JSONArray)appIdsForPreLoad.get(appId));
        }
        //主动拉取远程数据
        if(requestParams.mainRequest!=null){
            long startSyncTime = System.currentTimeMillis();
            // One request covers the main app and every extra, and its results arrive through the
            // callback below.
            UpdateAppParam updateAppParam = new UpdateAppParam(requestParams.mainRequest.first, requestParams.mainRequest.second);
            updateAppParam.setForce(true);
            updateAppParam.setUpdateMode(UpdateMode.ASYNC);
            updateAppParam.setRequestApps(requestParams.extRequest);
            Bundle extras = new Bundle();
            extras.putBoolean("mtopDefault", true);
            extras.putString("request_scene","preload");
            updateAppParam.setExtras(extras);
            IAppUpdater appUpdater = AppUpdaterFactory.createUpdater(requestParams.mainRequest.first, new Bundle());
            // When no updater exists for the main app id, nothing is requested and no failure is
            // reported.
            if (appUpdater != null) {
                appUpdater.updateApp(updateAppParam, new UpdateAppCallback() {
                    @Override
                    public void onSuccess(List<AppModel> appModels) {
                        if (appModels != null) {
                            for (AppModel appModel : appModels) {
                                // The package and plugin steps have separate try blocks, so an
                                // exception in one is logged and the other step and the remaining
                                // models still run.
                                try {
                                    checkPackage(appModel);
                                } catch (Exception e) {
                                    RVLogger.e("AriverTriver", "checkPackage: ", e);
                                }
                                try {
                                    checkDynamicPlugins(appModel, requestParams.startParams,(JSONArray)appIdsForPreLoad.get(appModel.getAppId()));
                                } catch (Exception e) {
                                    RVLogger.e("AriverTriver", "checkDynamicPlugins: ", e);
                                }
                                AppInfoMonitorUtils.monitorPreloadAppInfo(true, appModel==null ? "" : appModel.getAppId() ,null ,null,"network");
                            }
                        }
                    }

                    @Override
                    public void onError(UpdateAppException e) {
                        // On failure, every app in the batch, main and extras alike, is reported
                        // as a failed network preload with the same code and message.
                        if (requestParams.mainRequest != null) {
                            AppInfoMonitorUtils.monitorPreloadAppInfo(false, requestParams.mainRequest.first, e.getCode(), e.getMessage(),"network");
                        }
                        if (requestParams.extRequest != null) {
                            Set<String> appIds = requestParams.extRequest.keySet();
                            for (String appId : appIds) {
                                AppInfoMonitorUtils.monitorPreloadAppInfo(false, appId, e.getCode(), e.getMessage(),"network");
                            }
                        }
                    }
                });
             }
        }
    }

    private void checkPackage(AppModel appModel) {
    }

    /**
     * Resolves plugin models for the requested plugins through PluginInfoCenter and saves each
     * one. It downloads them only when the resource manager reports them unavailable. The download
     * callback ignores every outcome, so results are not reported.
     */
    public void updateDynamicPlugin(AppModel appModel,Bundle startParams,JSONArray dynamicPlugin,JSONObject additionalData){
        List<PluginModel> pluginModels = PluginInfoCenter.updatePluginInfo(appModel,startParams,dynamicPlugin,additionalData);
        if(pluginModels!=null){
            for (PluginModel pluginModel : pluginModels) {
                //更新PluginDb
                PluginInfoCenter.savePluginInfo(pluginModel);
            }
            RVPluginResourceManager pluginManager = RVProxy.get(RVPluginResourceManager.class);
            if (!pluginManager.isAvailable(appModel, pluginModels)) {
                pluginManager.downloadPlugins(appModel, pluginModels, new PluginDownloadCallback() {
                    @Override
                    public void onSuccess() {
                    }
                    @Override
                    public void onSingleFailed(PluginModel pluginModel, int i, String s) {
                    }
                    @Override
                    public void onFailed(int i, String s) {
                    }
                });
            }
        }
    }

    /**
     * Keeps only the requested plugins that the app does not declare itself and that are not
     * already stored at their "requireVersion". For example, if plugins A and B are requested, the
     * app declares A, and B is not stored, only B is passed on.
     */
    private void checkDynamicPlugins(AppModel appModel,Bundle startParams,JSONArray dynamicPlugin) {
        // A missing or empty request list means there is nothing to fetch.
        if(dynamicPlugin==null || dynamicPlugin.size()==0) return;
        Set<String> plugIds  = new HashSet<>();
        if(appModel.getAppInfoModel().getPlugins()!=null){
            for (PluginModel pluginModel : appModel.getAppInfoModel().getPlugins()) {
                plugIds.add(pluginModel.getAppId());
            }
        }
        JSONArray filterPlugin = new JSONArray();
        for (int i = 0, size = dynamicPlugin.size(); i < size; i++) {
            JSONObject jsonObject = dynamicPlugin.getJSONObject(i);
            if( !plugIds.contains(jsonObject.getString("pluginId")) && PluginInfoCenter.getPluginInfo(jsonObject.getString("pluginId"),jsonObject.getString("requireVersion"))==null){
                filterPlugin.add(jsonObject);
           }
        }
        // Extra request data comes from the IDynamicPluginParam proxy. updateDynamicPlugin is
        // called even when every plugin was filtered out.
        JSONObject additionalData = RVProxy.get(IDynamicPluginParam.class).addParam();
        updateDynamicPlugin(appModel,startParams,filterPlugin,additionalData);
    }
}
