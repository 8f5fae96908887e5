/*
 * Runs the base web view render preload for the basic mini-app render type and wraps its result in
 * a BasicMiniAppRenderPreloadResource, timing the run and reporting the cost on success. Two
 * switches can stop it first: a nonzero worker AB value, or native mode being on while render
 * preload is turned off. Its appx script comes from the appx resource package, falling back to a
 * copy bundled in the app assets.
 */
package com.alibaba.triver.preload.impl.render;

import android.content.ContextWrapper;
import android.util.Log;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.NativeSwitchController;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class BasicMiniAppRenderPreloadJob extends WVRenderPreLoadJob {

    @RunningAfterAppxJob(true)
    @Override
    public BasicMiniAppRenderPreloadResource preLoad(Map<String, Object> data, PreloadScheduler.PointType pointType) {
        // Any nonzero worker AB value turns this preload off entirely.
        if (TROrangeController.enableWorkerAB() != 0) {
            return null;
        }
        // A failure while reading the native switches is only logged, and the preload still goes
        // ahead.
        try {
            if (NativeSwitchController.isEnableNative()) {
                if (!NativeSwitchController.enableRenderPreload()) {
                    Log.e("Render", "render preload native switch is disable");
                    return null;
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("Render预启失败：" + throwable.getMessage());
        }


        // The start time is stamped before the base preload so the cost covers the web view work;
        // the end time and onSuccess are recorded only when a result comes back.
        setStartTime(System.currentTimeMillis());
        RenderPreloadResource renderPreloadResult = super.preLoad(data, pointType);
        if (renderPreloadResult != null) {
            // Only the web view, page id and appx deploy version are carried over into the new
            // resource.
            BasicMiniAppRenderPreloadResource preloadResource = new BasicMiniAppRenderPreloadResource(renderPreloadResult.getWebView(), renderPreloadResult.getPageId());
            preloadResource.setAppxDepolyVersion(renderPreloadResult.getAppxDepolyVersion());
            setEndTime(System.currentTimeMillis());
            onSuccess(getCostTime());
            return preloadResource;
        }
        return null;
    }

    @Override
    public InputStream getAppxJsResource(String localUrlPrefix, AppxResourcePackage appxResourcePackage) {
        Resource resource = appxResourcePackage != null ? appxResourcePackage.get(new ResourceQuery(localUrlPrefix)) : null;
        InputStream inputStream = resource != null ? resource.getStream() : null;
        ContextWrapper context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (inputStream == null && context != null) {
            try {
                inputStream = context.getResources().getAssets().open("af-appx.min.js");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return inputStream;
    }

    @Override
    public String getRenderType() {
        return "BasicRender";
    }

    @Override
    public String getJobName() {
        return "BasicMiniAppRenderPreloadJob";
    }
}
