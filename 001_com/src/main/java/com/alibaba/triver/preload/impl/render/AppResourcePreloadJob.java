/*
 * Preloads mini-app packages and their plugins from a JSON list of app URLs supplied at the
 * resource preload point. preLoad turns each URL into an app id and reads the locally stored app
 * info for it. If that info was requested recently enough, checkPackage installs or downloads what
 * is missing straight away; otherwise the id is queued in one AppRequestParams batch. A single
 * AppInfoCenter.updateAppInfo call then fetches the queued ids, and its success callback runs
 * checkPackage on every returned model. The job yields no result object; its only effect is the
 * installs and downloads it starts.
 */
package com.alibaba.triver.preload.impl.render;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.DownloadInstallCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppInfoCallBack;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.AppRequestParams;
import com.alibaba.triver.center.storage.AppInfoDao;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.utils.MonitorUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppResourcePreloadJob implements IPreloadJob<Object> {

    @Override
    public String getJobName() {
        return "app-resource-preload";
    }

    @Override
    public Object preLoad(Map<String, Object> data, PreloadScheduler.PointType pointType) {
        try {
            // Only the resource preload point is handled; any other point, or a missing data map,
            // ends the job with no work.
            if (!PreloadScheduler.PointType.PRELOAD_RESOURCE.equals(pointType) || data == null) {
                return null;
            }
            // The "urls" entry must be a string holding a JSON array of app URLs; a non-string
            // value or text that is not a JSON array throws, and the outer catch logs it and
            // abandons every remaining URL.
            String urls = (String) data.get("urls");
            if (TextUtils.isEmpty(urls)) {
                return null;
            }
            JSONArray appUrls = JSON.parseArray(urls);
            final AppRequestParams params = new AppRequestParams();
            params.extRequest = new HashMap<>();
            for (int i = 0, size = appUrls.size(); i < size; ++i) {
                // URLs that yield no app id are skipped rather than failing the whole batch.
                String appId = TRiverUtils.getAppId(Uri.parse(appUrls.getString(i)));
                if (TextUtils.isEmpty(appId)) {
                    continue;
                }
                // The stored record, if any, supplies both the cached model and the time of its
                // last request, and together these decide between a local package check and a
                // network refresh.
                AppInfoDao appInfoDao = AppInfoStorage.getInstance().selectInfoById(appId, "*");
                // -1 marks "no usable maxSyncSeconds setting"; a missing, empty, non-positive or
                // unparsable value falls back to one day below.
                long cacheTime = -1;
                Map<String, String> commonConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                if (null != commonConfig && !commonConfig.isEmpty()) {
                    try {
                        String loadConfig = commonConfig.get("maxSyncSeconds");
                        if (!TextUtils.isEmpty(loadConfig)) {
                            cacheTime = Long.parseLong(loadConfig);
                        }
                    } catch (Exception e) {
                        RVLogger.e("AriverTriver:AppInfoCenter", "updateLoadSeconds error", e);
                    }
                }
                long now = System.currentTimeMillis();
                // Freshness window in milliseconds: with no setting it is 24*60*60*1000 =
                // 86,400,000 ms, while a maxSyncSeconds of "3600" gives 3,600,000 ms, so only a
                // record requested within the last hour counts as fresh.
                long deltaTime = (cacheTime <= 0 ? 24 * 60 * 60 : cacheTime) * 1000;
                // Fresh records skip the network and go straight to the package check with the
                // cached model.
                if (appInfoDao != null && appInfoDao.lastRequestTimeStamp > (now - deltaTime)) {
                    AppModel appModel = appInfoDao.appInfo;
                    checkPackage(appModel);
                } else {
                    // The first stale app becomes the main request and every later one is added to
                    // extRequest, so one call covers them all; a repeated id in extRequest
                    // collapses onto the same key.
                    if (params.mainRequest == null) {
                        params.mainRequest = new Pair<>(appId, "*");
                    } else {
                        params.extRequest.put(appId, "*");
                    }
                }
            }
            // No request is made when every app was fresh or no URL produced an id.
            if (params.mainRequest != null) {
                final long startTime = System.currentTimeMillis();
                // The callback may run after preLoad has returned, so params and startTime are
                // captured for the monitor to report the main app id and elapsed time.
                AppInfoCenter.updateAppInfo(params, new AppInfoCallBack() {
                    @Override
                    public void onSuccess(String appId, List<AppModel> appModelList) {
                        if (appModelList != null) {
                            for (AppModel appModel : appModelList) {
                                // Each returned model is checked and fetched the same way as a
                                // fresh cached one.
                                checkPackage(appModel);
                            }
                        }

                        if (params.mainRequest != null) {
                            MonitorUtils.commitAppInfoSuccess(params.mainRequest.first, params.mainRequest.second, appId, startTime, null);
                        }
                    }

                    @Override
                    public void onError(String code, String message, String appId, JSONObject jsonParam) {
                        if (params.mainRequest != null) {
                            MonitorUtils.commitAppInfoError(params.mainRequest.first, params.mainRequest.second, code, startTime, message, appId, null);
                        }
                    }
                });
            }
        } catch (Throwable throwable) {
            RVLogger.w(throwable.getLocalizedMessage());
        }
        // Every path returns null; the job's effect is only the installs and downloads it starts.
        return null;
    }

    /**
     * Makes the app package usable: a package that is already downloaded is only installed,
     * otherwise it is downloaded with forced update and automatic install. The results of these
     * calls are not acted on.
     */
    private void checkPackage(AppModel appInfo) {
        RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
        if (!resourceManager.isAvailable(appInfo)) {
            PackageInstallCallback packageInstallCallback = new PackageInstallCallback() {
                @Override
                public void onResult(boolean result, String msg) {
                }
            };
            if (resourceManager.isDownloaded(appInfo)) {
                resourceManager.installApp(appInfo, packageInstallCallback);
            } else {
                //预下载，自动安装
                boolean isForceUpdate = true;
                boolean isAutoInstall = true;
                DownloadInstallCallback downloadInstallCallback = new DownloadInstallCallback(appInfo, isForceUpdate, isAutoInstall, packageInstallCallback);
                resourceManager.downloadApp(appInfo, isForceUpdate, downloadInstallCallback);
            }
        }

        RVPluginResourceManager pluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
        List<PluginModel> pluginModels = appInfo.getAppInfoModel().getPlugins();
        // A null plugin list means there is nothing to fetch; the package branch above does not
        // gate this step, so plugins are requested even when the app package is already available.
        if (pluginModels != null && !pluginResourceManager.isAvailable(pluginModels)) {
            pluginResourceManager.downloadPlugins(pluginModels, new PluginDownloadCallback() {
                @Override
                public void onSingleFailed(PluginModel pluginModel, int code, String msg) {
                }

                @Override
                public void onFailed(int code, String msg) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }

    @Override
    public Class<Object> getResultClazz() {
        return null;
    }
}
