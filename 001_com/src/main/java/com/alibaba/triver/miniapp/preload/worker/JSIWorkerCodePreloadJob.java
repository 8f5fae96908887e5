/*
 * Binds a JSI worker that an earlier preload left ready in the PreloadScheduler to one specific
 * mini app, then starts its business code. preLoad first rejects apps that are not on the MINIAPP
 * engine, are appx2 or debug control panel apps, are forced onto the V8 worker, or do not have JSI
 * worker enabled; each rejection returns false. Shop apps get the worker from a
 * ShopWorkerPreloadResource and other apps get a bare TRVJSIWorker, both looked up under key -1.
 * The worker then receives the app and its plugin list, and the JS steps are posted to the
 * worker's own handler.
 */
package com.alibaba.triver.miniapp.preload.worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.triver_worker.v8worker.extension.WorkerInitUtils;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;

import java.util.List;
import java.util.Map;

public class JSIWorkerCodePreloadJob implements IPreloadJob<Boolean> {

    @Override
    public Class<Boolean> getResultClazz() {
        return Boolean.class;
    }

    @PreloadThreadType(ExecutorType.URGENT)
    @Override
    public Boolean preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        Boolean result = false;
        App app = (App) params.get("app");
        if (EngineType.getEngineType(app) != EngineType.MINIAPP) {
            return result;
        }
        if (TRiverUtils.isAppx2(app)) {
            return result;
        }
        if (TRiverUtils.isDebugControlPanelApp(app)) {
            return result;
        }
        if (TROrangeController.needForceUseV8Worker(app)) {
            return result;
        }
        if (!TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app)) {
            return result;
        }

        final TRVJSIWorker worker = getWorkerByAppType(app);
        if(worker != null){
            final List pluginModelList ;
            AppModel data = app.getData(AppModel.class);
            // An app with an empty plugin list is treated the same as one with no plugins, so the
            // worker is given null rather than an empty list.
            if(data != null  && data.getAppInfoModel() != null && data.getAppInfoModel().getPlugins() != null && data.getAppInfoModel().getPlugins().size()>0){
                pluginModelList = data.getAppInfoModel().getPlugins();
            }else{
                pluginModelList = null;
            }
            // The app and plugins are set before registerExtensionPoint and updateWorkerId, so
            // those calls run against the app being started.
            worker.setApp(app);
            worker.setPluginModelList(pluginModelList);
            worker.registerExtensionPoint();
            //更改worker name
            worker.updateWorkerId(app);
            // Posting keeps bridge-ready, prefetch and the init notification in order on the
            // worker's thread; preLoad returns true as soon as they are queued, without waiting
            // for them to run.
            worker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    worker.AlipayJSBridgeReady();
                    // Once marked as preloaded, the worker is no longer reused by
                    // JSIWorkerPreloadJob, which destroys a cached worker whose isPreload is true.
                    worker.setPreload(true);
                    //worker 预执行
                    worker.executePrefetchJs();
                    WorkerInitUtils.notifyWorkerInitedAfterAppStart(worker , app);

                }
            });
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker","JSI worker start execute biz worker code , and prefetch js");
            return true;
        }
        return result;
    }

    /**
     * Returns null when no ready result exists, and for shop apps also when the resource holds no
     * worker; preLoad then returns false.
     */
    private TRVJSIWorker getWorkerByAppType(App app){
        if (TRiverUrlUtils.isShop(app)) {
            ShopWorkerPreloadResource workerResource = PreloadScheduler.getInstance().getReadyResult(-1L, ShopWorkerPreloadResource.class);
            return workerResource != null ? workerResource.getWorker() : null;
        }else {
            return PreloadScheduler.getInstance().getReadyResult(-1L, TRVJSIWorker.class);
        }
    }

    @Override
    public String getJobName() {
        return "JSIWorkerCodePreloadJob";
    }

}
