/*
 * Preloads a web render view in the background so a mini app page can open with its start page
 * already loaded. preLoad checks engine support and the process, then getRenderPreloadResource
 * validates the in-memory appx package and its developer version and reuses a ready result from
 * the scheduler if one exists. Otherwise it posts web view creation to the main thread and waits
 * on a latch. The web view client serves the start page, the template script and the appx css and
 * js from the package, a cache or app assets, and releases the latch when the page finishes.
 * Failures are reported through onFailed with a numeric code, and the start and end times give the
 * cost time.
 */
package com.alibaba.triver.preload.impl.render;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;

import com.alibaba.ariver.app.NodeInstance;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.cache.NetworkResourceCache;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.network.HttpDownloader;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.VersionCompareUtils;
import com.alibaba.triver.preload.callback.PreloadPointCallback;
import com.alibaba.triver.preload.impl.appx.AppxLoadUtils;
import com.alibaba.triver.resource.TriverAppxResourcePackage;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply getAppxJsResource. The remaining flow is shared, and getRenderType names the
 * render in every monitor and perf log.
 */
public abstract class WVRenderPreLoadJob implements IPreloadJob<RenderPreloadResource>, PreloadPointCallback {

    /**
     * Times are in epoch milliseconds. An endTime of 0 means it is not yet set, and getCostTime
     * fills it on its first call.
     */
    public long startTime = 0;
    public long endTime = 0;

    /**
     * Mutable holder through which the main-thread creation runnable passes a failure code back to
     * the waiting thread. The default 100 is reported when the wait ends with no view and the
     * runnable never set a code, for example when it had not yet run within the timeout.
     */
    private static class ErrorCodeWrap {
        public int code = 100;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Reads the index.html bundled in the app assets. Any failure to open it is printed and yields
     * null.
     */
    private InputStream getLocalIndexHtmlStream() {
        InputStream inputStream = null;
        try {
            AssetManager assetManager = RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources()
                    .getAssets();
            inputStream = assetManager.open("index.html");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inputStream;
    }

    /**
     * The client captures the package and latch of one preload run. shouldInterceptRequest routes
     * each request by URL, and onPageFinished is what wakes the thread blocked in
     * getRenderPreloadResource.
     */
    private WVUCWebViewClient getPreloadWebViewClient(final TriverAppxResourcePackage finalAppxResourcePackage, final CountDownLatch countDownLatch) {
        return new WVUCWebViewClient(RVProxy.get(RVEnvironmentService.class).getApplicationContext()) {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                WebResourceResponse webResourceResponse = null;
                if (webResourceRequest != null && webResourceRequest.getUrl() != null && !TextUtils.isEmpty(webResourceRequest.getUrl().toString())) {
                    String url = webResourceRequest.getUrl().toString();
                    // Returning null directly, instead of calling super, lets the web view fetch
                    // any URL containing index.js normally without the base client's interception.
                    if (url.contains("index.js")) {
                        return null;
                    } else if (url.contains("templateSnapshot.js")) {
                        webResourceResponse = getTemplateJs();
                        return webResourceResponse;
                    } else if (url.equals("https://hybrid.miniapp.taobao.com/index.html#pages/index/index")) {
                        try {
                            InputStream inputStream = getIndexHtmlInputStream(finalAppxResourcePackage);
                            if (inputStream == null) {
                                return null;
                            }
                            webResourceResponse = new WebResourceResponse("text/html", "utf-8", inputStream);
                            Map<String, String> responseHeader = new HashMap<>();
                            responseHeader.put("Access-Control-Allow-Origin", "*");
                            responseHeader.put("Cache-Control", "no-cache");
                            webResourceResponse.setResponseHeaders(responseHeader);
                            return webResourceResponse;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return webResourceResponse;
                    } else if (url.startsWith("https://appx/")) {
                        if (url.startsWith("https://appx/af-appx.min.css")) {
                            InputStream inputStream = getAppxCssResource(url, finalAppxResourcePackage);
                            if (inputStream != null) {
                                webResourceResponse = new WebResourceResponse("text/css", "utf-8", inputStream);
                            }
                        } else if (url.startsWith("https://appx/af-appx.min.js")) {
                            InputStream inputStream = getAppxJsResource(url, finalAppxResourcePackage);
                            if (inputStream != null) {
                                webResourceResponse = new WebResourceResponse("application/javascript", "utf-8", inputStream);
                            }
                        }
                    }

                    // Locally served responses allow any origin and disable caching, matching the
                    // headers set for the start page and the template script.
                    if (webResourceResponse != null) {
                        Map<String, String> responseHeader = new HashMap<>();
                        responseHeader.put("Access-Control-Allow-Origin", "*");
                        responseHeader.put("Cache-Control", "no-cache");
                        webResourceResponse.setResponseHeaders(responseHeader);
                    } else {
                        webResourceResponse = super.shouldInterceptRequest(webView, webResourceRequest);
                        return webResourceResponse;
                    }
                }
                return webResourceResponse;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // The latch starts at one, so the first finished page releases the waiter. Later
                // calls, such as for redirects or reloads, leave the count at zero and change
                // nothing.
                super.onPageFinished(webView, url);
                RVLogger.e("WVRenderPreLoadJob", "onPageFinish : " + url);
                try {
                    if  (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Returns the appx script stream for the given URL, or null to let the request fall through to
     * the base client.
     */
    public abstract InputStream getAppxJsResource(String url, AppxResourcePackage appxResourcePackage);

    /**
     * Failure codes here: 3 means no appx package in memory, 4 means the app or app info model is
     * missing, 5 means the developer version is too low, 7 means there is no application context,
     * and 8 means web view creation threw. A timeout with no view reports 100.
     */
    public RenderPreloadResource getRenderPreloadResource() {
        TriverAppxResourcePackage appxResourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
        if (appxResourcePackage == null) {
            RVLogger.w("WVRenderPreLoadJob", "Appx package not found in global!");
            onFailed(getCostTime(), 3);
            return null;
        }

        if (appxResourcePackage.getAppModel() == null || appxResourcePackage.getAppModel().getAppInfoModel() == null) {
            RVLogger.e("WVRenderPreLoadJob", "Appx pkg appModel or appInfoModel is null");
            onFailed(getCostTime(), 4);
            return null;
        }

        final String finalDeveloperVersion = appxResourcePackage.getAppModel().getAppInfoModel().getDeveloperVersion();
        final String finalVersion = appxResourcePackage.getAppModel().getAppInfoModel().getVersion();
        final TriverAppxResourcePackage finalAppxResourcePackage = appxResourcePackage;

        RVLogger.d("WVRenderPreLoadJob", "Appx package already in global!");
        try {
            if (!VersionCompareUtils.aBiggerThanB(finalDeveloperVersion,"1.23.4.0")){
                RVLogger.w("WVRenderPreLoadJob", "appx 不高于 1.23.4.0");
                onFailed(getCostTime(), 5);
                return null;
            }
        }catch (Throwable e){
            RVLogger.e("Render预启失败：" + e.getMessage());
        }

        final Handler mainHandler = new Handler(Looper.getMainLooper());

        try {

            // Reuse is looked up by result class, so the basic mini app job only takes a ready
            // BasicMiniAppRenderPreloadResource and every other job a RenderPreloadResource. The
            // taken result is removed from the scheduler so it is handed out once.
            if (this instanceof BasicMiniAppRenderPreloadJob){
                BasicMiniAppRenderPreloadResource basicMiniAppRenderPreloadResource = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, BasicMiniAppRenderPreloadResource.class );
                if (basicMiniAppRenderPreloadResource != null){
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return basicMiniAppRenderPreloadResource;
                }
            } else {
                RenderPreloadResource renderResource = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, RenderPreloadResource.class );
                if (renderResource != null){
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return renderResource;
                }
            }
        }catch (Throwable e){
            RVLogger.e("Render预启失败：" + e.getMessage());
        }

        RenderPreloadResource preloadResource = null;
        try {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final long id = NodeInstance.generateNodeId();
            // A one-element array lets the runnable write the created view where this thread can
            // read it after the wait.
            final WMLTRWebView[] webview = new WMLTRWebView[1];
            final ErrorCodeWrap errorCodeWrap = new ErrorCodeWrap();

            // The web view must be created on the main thread; this thread waits for the page to finish loading.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (countDownLatch != null && RVProxy.get(RVEnvironmentService.class).getApplicationContext() != null) {
                            webview[0] = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                            webview[0].setWebViewClient(getPreloadWebViewClient(finalAppxResourcePackage, countDownLatch));
                            webview[0].setPreload(true);
                            // The bridge token embeds the same node id that is later stored in the
                            // RenderPreloadResource, tying the injected bridge to this view. It is
                            // injected before loadUrl so it is in place when the page starts.
                            String inject = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "h5_bridge_part1.js");
                            inject = inject.replace("{bridge_token}", "bridge_token_" + id);
                            webview[0].injectJsEarly(inject);
                            webview[0].loadUrl("https://hybrid.miniapp.taobao.com/index.html#pages/index/index");
                            // The web view's user agent plus the engine suffix is stored
                            // statically on the scheduler for use outside this job.
                            PreloadScheduler.UA = webview[0].getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                        } else {
                            webview[0] = null;
                            errorCodeWrap.setCode(7);
                            if (countDownLatch != null) {
                                countDownLatch.countDown();
                            }
                        }
                    } catch (Throwable e2) {
                        // A view that was partly set up before the error is destroyed, so no
                        // half-configured view is left behind. The latch is counted down so the
                        // waiter does not sit out the full timeout.
                        if (webview[0] != null) {
                            webview[0].destroy();
                            webview[0] = null;
                        }
                        errorCodeWrap.setCode(8);
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }
                }
            });

            // Waits up to 6 seconds, and the boolean result is ignored, so a timeout is handled
            // like completion. Because webview[0] is assigned before loadUrl, a view whose page is
            // still loading counts as created and is returned.
            countDownLatch.await(6, TimeUnit.SECONDS);

            if (webview[0] == null) {
                // The null check on this thread can run before the creation runnable has run.
                // Since both runnables are posted to the same main looper in order, this one runs
                // after it and destroys a view that was created too late.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webview[0] != null) {
                            webview[0].destroy();
                            webview[0] = null;
                        }
                    }
                });
                onFailed(getCostTime(), errorCodeWrap.getCode());
                return null;
            }

            preloadResource = new RenderPreloadResource(webview[0], id);
            // Records the appx package version, not the developer version checked above.
            preloadResource.setAppxDepolyVersion(finalVersion);
        } catch (Throwable e) {

        }
        RVLogger.e("WVRenderPreLoadJob", "Render preload success");
        // Stays null if anything in the creation block threw, because that exception is swallowed.
        return preloadResource;
    }

    public String getRenderType() {
        return "WVRender";
    }

    /**
     * The first call fixes endTime, so later calls return the same duration until setEndTime
     * changes it. For example, with a start of 1000 and a first call at 1500, every call gives
     * 500. If startTime was never set, the result is the raw current time.
     */
    public long getCostTime() {
        if (getEndTime() == 0) {
            this.setEndTime(System.currentTimeMillis());
        }
        return getEndTime() - getStartTime();
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Prefers the package's own index.html and falls back to the bundled asset when there is no
     * package or the package lacks that entry.
     */
    public InputStream getIndexHtmlInputStream(TriverAppxResourcePackage appxResourcePackage) {
        if (appxResourcePackage == null) {
            return getLocalIndexHtmlStream();
        } else {
            ResourceQuery indexHtmlQuery = new ResourceQuery("https://appx/index.html");
            Resource indexHtmlResource = appxResourcePackage.get(indexHtmlQuery);
            if (indexHtmlResource != null) {
                return indexHtmlResource.getStream();
            }
            return getLocalIndexHtmlStream();
        }
    }

    @Override
    public Class<RenderPreloadResource> getResultClazz() {
        return RenderPreloadResource.class;
    }

    /**
     * Looks up the full request URL in the package first. Otherwise it opens the bundled
     * af-appx.min.css. Only IOException is caught here, and it yields null.
     */
    public InputStream getAppxCssResource(String url, AppxResourcePackage appxResourcePackage) {
        Resource r = null;
        if (appxResourcePackage != null) {
            r = appxResourcePackage.get(new ResourceQuery(url));
        }
        if (r != null) {
            return r.getStream();
        }
        ContextWrapper context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        InputStream inputStream = null;
        try {
            AssetManager assetManager = context.getResources().getAssets();
            inputStream = assetManager.open("af-appx.min.css");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Uses the cached template script if present. Otherwise it downloads from the configured URL,
     * and a blank URL or a failed download gives null. The body is wrapped as a JavaScript
     * response with the same headers as the other local responses.
     */
    public WebResourceResponse getTemplateJs() {
        String jsContent = NetworkResourceCache.getInstance("tr_template_file_cache").getCache("template_snapshot_js_file");
        if (jsContent == null) {
            String tempalteJsUrl = TROrangeController.getShopTemplateJsUrl();
            if (TextUtils.isEmpty(tempalteJsUrl)) {
                return null;
            }
            jsContent = HttpDownloader.download(tempalteJsUrl);
        }

        if (jsContent == null) {
            return null;
        }

        InputStream inputStream = new ByteArrayInputStream(jsContent.getBytes());
        WebResourceResponse webResourceResponse = new WebResourceResponse("application/javascript", "utf-8", inputStream);
        Map<String, String> responseHeader = new HashMap<>();
        responseHeader.put("Access-Control-Allow-Origin", "*");
        responseHeader.put("Cache-Control", "no-cache");
        webResourceResponse.setResponseHeaders(responseHeader);
        return webResourceResponse;
    }

    /**
     * A process whose name ends with wml5 is treated as the AR process, where preLoad stops
     * without reporting a failure.
     */
    public boolean isARProcess() {
        String processName = ProcessUtils.getProcessName();
        return processName != null && processName.endsWith("wml5");
    }

    /**
     * Delegates the main-process check to Triver using the application context.
     */
    public boolean isMainProcess() {
        return Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    /**
     * Runs on the idle executor and only after the appx job, which is what puts the appx package
     * in memory for getRenderPreloadResource. Codes: 1 means the UC JS engine is not initialised
     * when engine init is enabled, and 2 means the UC SDK is unsupported otherwise. If these
     * checks throw, the error is only logged and the preload still proceeds.
     */
    @Override
    @PreloadThreadType(ExecutorType.IDLE)
    @RunningAfterAppxJob(true)
    public RenderPreloadResource preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        RVLogger.e("WVRenderPreLoadJob preload start");
        try {
            if (TROrangeController.enableInitEngine()) {
                if (!Triver.isInitUCJSEngine()) {
                    onFailed(getCostTime(), 1);
                    return null;
                }
            } else {
                if (!WVUCWebView.getUCSDKSupport()) {
                    onFailed(getCostTime(), 2);
                    return null;
                }
            }

            if (isARProcess()){
                RVLogger.e("WVRenderPreLoadJob", "current process is wml5 , do not open preload render");
                return null;
            }

        } catch (Throwable e) {
            RVLogger.e("Render预启失败：" + e.getMessage());
        }
        return getRenderPreloadResource();
    }

    @Override
    public void onFailed(long costTime, int code) {
        // Reports a failed preload with its code and cost to the app monitor and as a perf stage
        // log, both tagged with getRenderType.
        TriverLaunchPointer launchPoint = TriverLaunchPointer.build().setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(launchPoint, getRenderType(), false, costTime, code);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", getRenderType() + " render preload failed ,code =  " + code);
    }

    @Override
    public void onSuccess(long costTime) {
        TriverLaunchPointer launchPoint = TriverLaunchPointer.build().setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(launchPoint, getRenderType(), true, costTime, 0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", getRenderType() + " render preload success , costTime = :" + costTime);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    /**
     * Concatenates two arrays, for example {1,2} and {3} give {1,2,3}. When exactly one is null,
     * the other array itself is returned rather than a copy. When both are null, the result is an
     * empty array.
     */
    public static byte[] mergeByteArray(byte[] data1, byte[] data2) {
        if (data1 == null && data2 != null) {
            return data2;
        }

        if (data2 == null && data1 != null) {
            return data1;
        }

        if (data1 == null && data2 == null) {
            return new byte[0];
        }

        byte[] data3 = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, data3, 0, data1.length);
        System.arraycopy(data2, 0, data3, data1.length, data2.length);

        return data3;
    }
}
