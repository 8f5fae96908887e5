/*
 * Builds a V8 worker for an app as it is created, when JSI is not enabled for that app, and hands
 * the worker to WorkerPreloadPoint extensions once its init finishes. The checks run in a fixed
 * order: the JSI switch, then the debug control panel and canal apps, then app close, which only
 * drops any cached V8 worker. After those come the A/B value, the point type, the user agent and
 * the engine state. The user agent must already be in PreloadScheduler.UA, which
 * JSIWorkerPreloadJob fills; this job does not fetch it.
 */
package com.alibaba.triver.preload.impl.worker;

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

    @Override
    @PreloadThreadType(ExecutorType.URGENT)
    public TRV8Worker preLoad(Map<String, Object> stringObjectMap, PreloadScheduler.PointType pointType) {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Preload", "Start V8WorkerPreLoadJob");
        App app = (App) stringObjectMap.get("app");
        if (TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app)) {
            RVLogger.e("TRV8Worker", "jsi worker enable , v8worker close");
            return null;
        }
        if (TRiverUtils.isDebugControlPanelApp(app)) {
            return null;
        }
        if (TRiverUtils.isCanalApp(app)) {
            return null;
        }
        if (PreloadScheduler.PointType.CLOSE_APP == pointType) {
            // Only removes the cached worker from the scheduler's ready results; nothing new is
            // built on close.
            PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRV8Worker.class);
            return null;
        }
        if (TROrangeController.enableWorkerAB() != 0) {
            return null;
        }
        // Only CREATE_APP builds, and only when a user agent was already stored; an empty string
        // counts as missing.
        if(PreloadScheduler.PointType.CREATE_APP != pointType || TextUtils.isEmpty(PreloadScheduler.UA)){
            return null;
        }
        // When the init-engine switch is on, no worker is built before the UC JS engine has been
        // initialized.
        if(TROrangeController.enableInitEngine() && !Triver.isInitUCJSEngine()){
            return null;
        }
        //如果已经有缓存，先删除缓存
        PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRV8Worker.class);
        if (app == null) {
            return null;
        }
        TRV8Worker worker = null;
        try {
            AppModel appModel = app.getData(AppModel.class);
            // plugins is null when missing or empty, as in JSIWorkerCodePreloadJob.
            List plugins = null;
            if (appModel != null && appModel.getAppInfoModel() != null
                    && appModel.getAppInfoModel().getPlugins() != null
                    && appModel.getAppInfoModel().getPlugins().size() > 0) {
                plugins = appModel.getAppInfoModel().getPlugins();
            }
            RVLogger.printPerformanceLog("V8Worker", "V8Worker preload start");
            final App finalApp = app;
            // The listener runs when the worker reports its init finished, and passes the worker
            // to the WorkerPreloadPoint nodes of finalApp.
            worker = new TRV8Worker(((App) app), PreloadScheduler.UA, plugins, null,new TRV8Worker.V8WorkerInitListener() {
                @Override
                public void onInitFinished(TRV8Worker trv8Worker) {
                    RVLogger.printPerformanceLog("V8Worker", "V8Worker preload end");
                    ((WorkerPreloadPoint) ExtensionPoint.as(WorkerPreloadPoint.class).node(finalApp).create()).onWorkerPreloaded(finalApp, trv8Worker);
                }
            });
            worker.setPreload(true);
        } catch (Throwable e) {
            RVLogger.e("TRV8Worker preLoad exception!");
        }
        RVLogger.e("TRV8Worker preLoad success!");
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Preload", "End V8WorkerPreLoadJob");
        return worker;
    }

    @Override
    public String getJobName() {
        return "v8worker-preload";
    }
}
