/*
 * Pairs resource load callbacks to report timing for each resource to the IDE panel. A request
 * stores its start time under the resource key, and the matching response removes it and passes
 * URL, status, both times and byte count to IDEPanelUtils.sendResourceData.
 */
package com.alibaba.triver.kit.api.idePanel;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceCollectorExtension implements
        ResourcePerceptionResponsePoint, ResourcePerceptionRequestPoint {
    private static final String TAG = "ResourceCollectorExtension";

    /**
     * Request start times by resource key; a repeated request for the same key overwrites the
     * earlier time.
     */
    private Map<String, Long> mResourceMap = new ConcurrentHashMap<>();

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
        mResourceMap.clear();
    }

    @Override
    public void onResourceRequest(String resourceKey, String urlType, Map<String, String> requestHeaders, long requestSystemTime) {
        RVLogger.d(TAG, "onResourceRequest: " + resourceKey);

        if(!TextUtils.isEmpty(resourceKey)){
            mResourceMap.put(resourceKey, requestSystemTime);
        }
    }

    @Override
    public void onResourceResponse(String resourceKey, int resourceStatusCode, String contentType, Map<String, String> responseHeaders, long responseSystemTime, long consumedBytes) {
        RVLogger.d(TAG, "onResourceResponse: " + resourceKey + " statusCode: " + resourceStatusCode);

        // Removing the entry matches each request once; with no recorded request, the request time
        // is sent as 0.
        Long requestSystemTime = resourceKey == null ? null : mResourceMap.remove(resourceKey);

        IDEPanelUtils.sendResourceData(resourceKey, resourceStatusCode, requestSystemTime == null ? 0 : requestSystemTime, responseSystemTime, consumedBytes);
    }


}
