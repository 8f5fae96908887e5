/*
 * Builds a FilterManager for the injection graph from four providers: Context, TaopaiParams,
 * DownloadableContentCache and DataService. get() resolves all four and calls the static
 * newFilterManager, which delegates to RecorderModule and rejects a null result. RecorderModule
 * constructs the manager with new, so each get() yields a fresh FilterManager.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecorderModule_NewFilterManagerFactory implements Factory<FilterManager> {
    private final Provider<Context> contextProvider;
    private final Provider<TaopaiParams> paramsProvider;
    private final Provider<DownloadableContentCache> cacheProvider;
    private final Provider<DataService> dataServiceProvider;

    public RecorderModule_NewFilterManagerFactory(Provider<Context> contextProvider, Provider<TaopaiParams> paramsProvider, Provider<DownloadableContentCache> cacheProvider, Provider<DataService> dataServiceProvider) {
        this.contextProvider = contextProvider;
        this.paramsProvider = paramsProvider;
        this.cacheProvider = cacheProvider;
        this.dataServiceProvider = dataServiceProvider;
    }

    @Override
    public FilterManager get() {
        // Every provider is queried again on each call, so the next FilterManager built sees
        // whatever TaopaiParams, cache and data service the graph binds at that moment.
        return newFilterManager(contextProvider.get(), paramsProvider.get(), cacheProvider.get(), dataServiceProvider.get());
    }

    public static RecorderModule_NewFilterManagerFactory create(Provider<Context> contextProvider, Provider<TaopaiParams> paramsProvider, Provider<DownloadableContentCache> cacheProvider, Provider<DataService> dataServiceProvider) {
        return new RecorderModule_NewFilterManagerFactory(contextProvider, paramsProvider, cacheProvider, dataServiceProvider);
    }

    public static FilterManager newFilterManager(Context context, TaopaiParams params, DownloadableContentCache cache, DataService dataService) {
        // Static entry point for callers that already hold the four objects. It applies the same
        // non-null check that get() goes through.
        return Preconditions.checkNotNull(RecorderModule.newFilterManager(context, params, cache, dataService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
