/*
 * Creates a fresh JSI worker when the process starts or an app closes, so one is ready for the
 * next app. A cached worker not yet bound to an app is handed back as is, while one that was bound
 * is destroyed and replaced. Building a worker needs a user-agent string, which is read once from
 * a web view on the main thread while this thread waits, then kept in PreloadScheduler.UA for
 * later runs. Each build attempt ends in onSuccess or onFailed, which report the cost and a result
 * code to the app monitor and the performance log.
 */
package com.alibaba.triver.preload.impl.worker;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.preload.callback.PreloadPointCallback;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JSIWorkerPreloadJob implements IPreloadJob<TRVJSIWorker>, PreloadPointCallback {
    @Override
    public Class<TRVJSIWorker> getResultClazz() {
        return TRVJSIWorker.class;
    }

    /**
     * Code 201 means no user agent could be read, and 200 means the worker constructor failed. The
     * time is in milliseconds since preLoad started.
     */
    @Override
    public void onFailed(long time, final int code) {
        TriverLaunchPointer pointer = TriverLaunchPointer.build().setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(pointer, "JSIWorker", false, time,  code);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog(
                "Worker",
            "jsi worker preload failed , code = " + code);
    }

    /**
     * Reports with code 0 and the success flag set.
     */
    @Override
    public void onSuccess(long time) {
        TriverLaunchPointer pointer = TriverLaunchPointer.build().setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(pointer, "JSIWorker", true, time,  0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog(
                "Worker",
                "jsi worker preload success , cost = " + time);
    }

    @RunningAfterAppxJob(true)
    @Override
    public TRVJSIWorker preLoad(Map<String, Object> stringObjectMap, PreloadScheduler.PointType pointType) {
        // Only process creation and app close trigger a build; other points, such as app creation,
        // return null.
        if (!PreloadScheduler.PointType.PROCESS_CREATE.equals(pointType)
            && !PreloadScheduler.PointType.CLOSE_APP.equals(pointType)) {
            return null;
        }

        if (!TROrangeController.enableJSIWorker()) {
            RVLogger.e("JSIWorker", "jsi worker switch disable");
            return null;
        }
        if (TROrangeController.enableWorkerAB() != 0) {
            return null;
        }
        final long beginTime = System.currentTimeMillis();
        TRVJSIWorker worker = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRVJSIWorker.class);
        if (worker != null) {
            // isPreload false means JSIWorkerCodePreloadJob has not bound the worker to an app
            // yet, so it is still generic and can be kept.
            if (!worker.isPreload()) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog(
                        "Worker",
                    "jsi worker preload , jsi worker has cache , reuse");
                return worker;
            } else {
                try {
                    worker.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog(
                        "Worker",
                    "jsi worker preload , jsi worker has cache , but has already preload ，can not reuse");
                // Cleared so that, if construction below fails, the destroyed worker is not
                // returned.
                worker = null;
            }
        }

        // The user agent is read from a web view, which has to be built on the main thread
        if (PreloadScheduler.UA == null) {
            // The latch lets this thread wait for the main-thread task. await gives up after 10
            // seconds, which leaves UA null on timeout.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        WMLTRWebView webView = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                        // The result is the web view's user agent plus a space and the engine
                        // suffix. It is stored statically, so later runs and V8WorkerPreLoadJob
                        // skip this step.
                        PreloadScheduler.UA = webView.getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                        webView.destroy();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    } finally {
                        // Counted down in finally so the waiting thread is released even when
                        // building the web view throws.
                        countDownLatch.countDown();
                    }
                }
            });
            try {
                countDownLatch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Checked again because the main-thread task may have thrown or timed out.
        if (PreloadScheduler.UA == null) {
            onFailed(System.currentTimeMillis() - beginTime, 201);
        } else {
            try {
                worker = new TRVJSIWorker(null, PreloadScheduler.UA, null,null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            long cost = System.currentTimeMillis() - beginTime;
            if (worker != null) {
                onSuccess(cost);
            } else {
                onFailed(cost, 200);
            }
        }
        return worker;
    }

    @Override
    public String getJobName() {
        return "JSIWorkerPreloadJob";
    }
}
