/*
 * Builds a fresh TRVJSIWorker before any app is known, so that JSIWorkerCodePreloadJob can later
 * bind it to an app. preLoad runs only in the main process and gives each run a new session id,
 * which is used in the start, success and failure event logs. On PROCESS_CREATE, CLOSE_APP or
 * AFTER_PAGE_LOADED, commonPreload checks the device blacklist, the preload switch and the global
 * appx package. It then either reuses a ready worker that was never bound to an app, or creates a
 * new one with a WebView user agent. On WIDGET_START it only destroys any ready worker, and it
 * does nothing for other point types.
 */
package com.alibaba.triver.miniapp.preload.worker;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.AppxLoadUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.miniapp.resource.TriverAppxResourcePackage;
import com.alibaba.triver.preload.callback.PreloadPointCallback;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_worker.v8worker.extension.WorkerInitUtils;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JSIWorkerPreloadJob implements IPreloadJob<TRVJSIWorker>, PreloadPointCallback {

    /**
     * Set on each preLoad call and passed into every event log and callback for that run.
     */
    private String sessionId;
    /**
     * Shared across instances; the first run gets WorkerPreload_1, the next WorkerPreload_2, and
     * so on.
     */
    private static int preLoadSession = 1;

    /**
     * Fills PreloadScheduler.UA once, and only when it is still null and waitForU4Core returns
     * true. The calling thread blocks for at most 10 seconds. If the WebView throws or the wait
     * times out, UA stays null.
     */
    public static void prepareUserAgent() {
        if (PreloadScheduler.UA == null && WMLTRWebView.waitForU4Core()) {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // The WebView is created on the UI executor; the latch is counted down in finally, so
            // the waiting thread is released even if creation fails.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        WMLTRWebView webView = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                        PreloadScheduler.UA = webView.getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                        webView.destroy();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    } finally {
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
    }

    protected boolean isMainProcess() {
        return Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    /**
     * Returns null on WIDGET_START, on any point type not listed, and on every failure path;
     * failures are reported through onFailed with the codes 203, 201 or 200.
     */
    public TRVJSIWorker commonPreload(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        TRVJSIWorker v8Worker = null;
        long preloadStart = 0;
        if (PreloadScheduler.PointType.WIDGET_START.equals(pointType)) {
            //open widget , destroy prepared worker
            TRVJSIWorker gapWorker = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, TRVJSIWorker.class);
            if (gapWorker != null) {
                gapWorker.destroy();
            }
        } else if (PreloadScheduler.PointType.PROCESS_CREATE.equals(pointType) ||
                PreloadScheduler.PointType.CLOSE_APP.equals(pointType) ||
                PreloadScheduler.PointType.AFTER_PAGE_LOADED.equals(pointType)) {
            //启动前置通知
            RemoteLogUtils.eventLog("Triver/Preload", "WORKER_PRELOAD_START", sessionId, null);
            //黑名单设备
            if (TROrangeController.isThisDeviceInPreloadBlackList()) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker","this device in preload black list ,preload stop");
                return null;
            }

            //灰度开关
            if (!TROrangeController.enableBasicWorkerPreload()) {
                return null;
            }
            preloadStart = System.currentTimeMillis();
            //校验全局包
            final long checkStart = preloadStart;
            // A failed check of the in-memory appx package ends the run with code 203, before any
            // cached worker is taken or any new one is made.
            if (!TRiverUtils.verifyAppXResource((TriverAppxResourcePackage) AppxLoadUtils.getAppxPackageFromRAM(),
                    "WorkerResourceVerify")) {
                onFailed(System.currentTimeMillis() - checkStart, 203, sessionId);
                return null;
            }

            //检查是否有可用的worker,未预执行过的直接复用
            v8Worker = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, TRVJSIWorker.class);
            if(v8Worker != null){
                if(v8Worker.isPreload()){
                    try {
                        v8Worker.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker","jsi worker preload , jsi worker has cache , but has already preload \uff0ccan not reuse");
                }else {
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker","jsi worker preload , jsi worker has cache , reuse");
                    return v8Worker;
                }
            }

            // Runs after the cache check, so a reused worker never waits on the WebView user
            // agent; a null UA afterwards ends the run with code 201.
            prepareUserAgent();
            String userAgent = PreloadScheduler.UA;
            if (userAgent == null) {
                onFailed(System.currentTimeMillis() - preloadStart, 201, sessionId);
                return null;
            }
            // Cleared because it may still point to the destroyed cached worker; without this, a
            // failed constructor would leave that instance to be returned.
            v8Worker = null;
            try {
                v8Worker = new TRVJSIWorker(null, userAgent, null , null ,null);
                v8Worker.setSessionId(sessionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final long endTime = System.currentTimeMillis();

            // A constructor exception leaves v8Worker null, which is reported as code 200. Only a
            // created worker is reported to WorkerInitUtils as inited before app start.
            if (v8Worker != null) {
                onSuccess(endTime - checkStart, sessionId);
                WorkerInitUtils.notifyWorkerInitedBeforeAppStart(v8Worker);
            } else {
                onFailed(endTime - checkStart, 200, sessionId);
            }
        }
        return v8Worker;
    }

    @Override
    public Class<TRVJSIWorker> getResultClazz() {
        return TRVJSIWorker.class;
    }

    @RunningAfterAppxJob(true)
    @Override
    public TRVJSIWorker preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        // The session id is assigned before the main-process check, so the counter advances even
        // for runs that return null in other processes.
        sessionId = "WorkerPreload_" + preLoadSession++;
        TRVJSIWorker worker = null;
        if (!isMainProcess()) {
            return worker;
        }
        worker = commonPreload(params, pointType);
        return worker;
    }

    @Override
    public void onFailed(long cost, int code, String sessionId) {
        TriverLaunchPointer pointer = TriverLaunchPointer.build()
                .setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(pointer, "JSIWorker", false, cost, code);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker","jsi worker preload failed , code = " + code);
        RemoteLogUtils.eventLog("Triver/Preload", "WORKER_PRELOAD_FAILED", sessionId, null);
    }

    @Override
    public void onSuccess(long cost, String sessionId) {
        TriverLaunchPointer pointer = TriverLaunchPointer.build()
                .setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(pointer, "JSIWorker", true, cost, 0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker","jsi worker preload success , cost = " + cost);
        RemoteLogUtils.eventLog("Triver/Preload", "WORKER_PRELOAD_SUCCESS", sessionId, null);
    }

    @Override
    public String getJobName() {
        return "JSIWorkerPreloadJob";
    }
}
