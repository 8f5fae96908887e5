package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.tabcontainer.AppContext;

/**
 * The native API that an app plugs into the container through {@link PHAContainerAdapter.Builder#setApi}:
 * the app's worker script calls it by name with JSON parameters.
 */
public interface IJSApi {

    /** Runs the API named apiName with its JSON parameters for the app of context. */
    void call(AppContext context, IJSEngineInstance engine, String apiName, String apiParams);

    void destroy();
}
