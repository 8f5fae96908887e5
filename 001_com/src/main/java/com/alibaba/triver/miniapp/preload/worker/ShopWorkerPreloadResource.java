/*
 * Pairs a preloaded JSI worker with the JSON array of its loaded plugins, so that the
 * PreloadScheduler can store both as one ready result for shop apps. JSIWorkerCodePreloadJob reads
 * only the worker from it.
 */
package com.alibaba.triver.miniapp.preload.worker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;

public class ShopWorkerPreloadResource {

    private JSONArray loadedPlugins;

    private TRVJSIWorker worker;

    public ShopWorkerPreloadResource(TRVJSIWorker worker , JSONArray loadedPlugins){
        this.worker = worker;
        this.loadedPlugins = loadedPlugins;
    }

    public JSONArray getLoadedPlugins() {
        return loadedPlugins;
    }

    public TRVJSIWorker getWorker() {
        return worker;
    }

    public void setLoadedPlugins(JSONArray loadedPlugins) {
        this.loadedPlugins = loadedPlugins;
    }

    public void setWorker(TRVJSIWorker worker) {
        this.worker = worker;
    }
}
