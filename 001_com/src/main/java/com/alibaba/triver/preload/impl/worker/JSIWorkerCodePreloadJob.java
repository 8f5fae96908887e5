/*
 * Binds an already prepared JSI worker to the app being opened and starts its bridge and prefetch
 * script, returning true only when that happens. It returns false for the debug control panel app,
 * when the V8 worker is forced, when the worker A/B value is nonzero, or when JSI is not enabled
 * for the app's id and template. The worker is looked up by the TRVJSIWorker class under key -1.
 * It is read but not removed, and it stays cached after this job marks it preloaded.
 */
package com.alibaba.triver.preload.impl.worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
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
    public Boolean preLoad(Map<String, Object> stringObjectMap, PreloadScheduler.PointType pointType) {
        App app = (App) stringObjectMap.get("app");
        if (TRiverUtils.isDebugControlPanelApp(app)) {
            return false;
        }

        if (TROrangeController.needForceUseV8Worker(app)) {
            return false;
        }
        if (TROrangeController.enableWorkerAB() != 0) {
            return false;
        }
        if (!TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app)) {
            return false;
        }

        // Reading without removing keeps the worker cached. JSIWorkerPreloadJob later takes it
        // out, sees the preload flag and destroys it instead of reusing it.
        final TRVJSIWorker worker = PreloadScheduler.getInstance().getReadyResult(-1, TRVJSIWorker.class);
        if (worker != null) {
            AppModel appModel = app.getData(AppModel.class);
            // plugins stays null when the model, its info or its plugin list is missing, and an
            // empty list is also passed as null.
            List plugins = null;
            if (appModel != null && appModel.getAppInfoModel() != null
                    && appModel.getAppInfoModel().getPlugins() != null
                    && appModel.getAppInfoModel().getPlugins().size() > 0) {
                plugins = appModel.getAppInfoModel().getPlugins();
            }
            worker.setApp(app);
            worker.setPluginModelList(plugins);
            worker.registerExtensionPoint();
            worker.updateWorkerId(app);
            // Bridge setup and prefetch run on the worker's own thread
            worker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    worker.AlipayJSBridgeReady();
                    worker.executePrefetchJs();
                }
            });
            // This flag marks the worker as bound to an app, which is what stops
            // JSIWorkerPreloadJob from handing it out again.
            worker.setPreload(true);
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog(
                    "Worker",
                    "JSI worker start execute biz worker code , and prefetch js");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getJobName() {
        return "JSIWorkerCodePreloadJob";
    }
}
