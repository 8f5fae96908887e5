/*
 * Preloads the older TRV8Worker for an app at the CREATE_APP point. This path is used only when
 * the JSI worker is not enabled for that app, worker code preload is on globally, and the app is
 * neither a widget nor a debug control panel app. On CLOSE_APP it removes any ready TRV8Worker and
 * creates nothing. When the worker's JS bridge is ready, the WorkerPreloadPoint extension for the
 * same app is told about it.
 */
package com.alibaba.triver.miniapp.preload.worker;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.WorkerPreloadPoint;
import com.alibaba.triver.triver_worker.v8worker.TRV8Worker;

import java.util.List;
import java.util.Map;

public class V8WorkerPreLoadJob implements IPreloadJob<TRV8Worker> {

    @Override
    public Class<TRV8Worker> getResultClazz() {
        return TRV8Worker.class;
    }

    @PreloadThreadType(ExecutorType.URGENT)
    @Override
    public TRV8Worker preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Preload","Start V8WorkerPreLoadJob");
        App app = (App) params.get("app");
        if (TRiverUtils.isWidget(app)) {
            return null;
        }
        //如果新的jsi worker 开关开启了，则旧的worker不预执行
        if (TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app)) {
            RVLogger.e("TRV8Worker", "jsi worker enable , v8worker close");
            return null;
        }

        //check global enable
        if (!TROrangeController.enableWorkerCodePreload()) {
            return null;
        }

        if (TRiverUtils.isDebugControlPanelApp(app)) {
            return null;
        }
        if (TRiverUtils.isWidget(app)) {
            return null;
        }
        // The ready worker is removed from the scheduler, and the job returns before any
        // user-agent or engine checks.
        if (PreloadScheduler.PointType.CLOSE_APP == pointType) {
            PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, TRV8Worker.class);
            return null;
        }

        // Creation happens only at CREATE_APP and only once PreloadScheduler.UA is non-empty; that
        // value is filled by JSIWorkerPreloadJob.prepareUserAgent, which this job never calls.
        if (PreloadScheduler.PointType.CREATE_APP != pointType || TextUtils.isEmpty(PreloadScheduler.UA)) {
            return null;
        }

        if (!Triver.isInitUCJSEngine()) {
            return null;
        }

        // Any earlier ready TRV8Worker is dropped from the scheduler before a new one is built, so
        // at most one is held at a time.
        PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, TRV8Worker.class);

        TRV8Worker v8Worker = null;

        if(app != null) {
            try {
                // A final copy is needed because the anonymous listener below captures it.
                final  App prepLoadApp = app;
                AppModel appModel = app.getData(AppModel.class);
                // An empty plugin list is passed as null, the same as when the app has no plugins.
                List pluginList = appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null && appModel.getAppInfoModel().getPlugins().size() > 0 ? appModel.getAppInfoModel().getPlugins() : null;
                RVLogger.printPerformanceLog("V8Worker", "V8Worker preload start");
                v8Worker = new TRV8Worker(app, PreloadScheduler.UA, pluginList, null, new TRV8Worker.V8WorkerInitListener() {

                    @Override
                    public void onInitFinished(TRV8Worker w) {
                        RVLogger.printPerformanceLog("V8Worker", "V8Worker preload end");
                    }

                    @Override
                    public void onJSBridgeReady(TRV8Worker w) {
                        ((WorkerPreloadPoint) ExtensionPoint.as(WorkerPreloadPoint.class).node(prepLoadApp).create()).onWorkerPreloaded(prepLoadApp, w);
                    }
                });
                v8Worker.setPreload(true);
            } catch (Throwable e) {
                RVLogger.e("TRV8Worker preLoad exception!");
            }

            // If the constructor threw, v8Worker is still null here, and null is what gets
            // returned, although the same log lines are written.
            RVLogger.e("TRV8Worker preLoad success!");
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Preload","End V8WorkerPreLoadJob");
            return v8Worker;
        }

        return null;
    }

    @Override
    public String getJobName() {
        return "v8worker-preload";
    }
}
