/*
 * Adapts `EditorModule.newFilterManager` to Dagger's `Factory` interface. The four input Providers
 * are given at construction and are only read inside `get()`. On each `get()` call the factory
 * pulls one value from every Provider and builds a new FilterManager. No result is cached here; a
 * scoped wrapper such as `DoubleCheck` has to supply reuse if it is needed.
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

public final class EditorModule_NewFilterManagerFactory implements Factory<FilterManager> {
	private final Provider<Context> contextProvider;

	private final Provider<DataService> dataServiceProvider;

	private final Provider<DownloadableContentCache> cacheProvider;

	private final Provider<TaopaiParams> paramsProvider;

	public EditorModule_NewFilterManagerFactory(
			Provider<Context> contextProvider,
			Provider<DataService> dataServiceProvider,
			Provider<DownloadableContentCache> cacheProvider,
			Provider<TaopaiParams> paramsProvider
	) {
		this.contextProvider = contextProvider;
		this.dataServiceProvider = dataServiceProvider;
		this.cacheProvider = cacheProvider;
		this.paramsProvider = paramsProvider;
	}

	/**
	 * Static entry point used by components to build the factory, equivalent to the constructor.
	 */
	public static EditorModule_NewFilterManagerFactory create(
			Provider<Context> contextProvider,
			Provider<DataService> dataServiceProvider,
			Provider<DownloadableContentCache> cacheProvider,
			Provider<TaopaiParams> paramsProvider
	) {
		return new EditorModule_NewFilterManagerFactory(contextProvider, dataServiceProvider, cacheProvider, paramsProvider);
	}

	/**
	 * Calls the module method directly and turns a null result into a NullPointerException with
	 * the given message. The provider is not marked nullable, so callers may rely on getting a
	 * non-null FilterManager.
	 */
	public static FilterManager newFilterManager(
			Context activity,
			DataService service,
			DownloadableContentCache cache,
			TaopaiParams params
	) {
		return Preconditions.checkNotNull(EditorModule.newFilterManager(activity, service, cache, params), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public FilterManager get() {
		// Calls `get()` on all four Providers every time, so unscoped input Providers may produce
		// new context, service, cache or params objects for each FilterManager.
		return newFilterManager(contextProvider.get(), dataServiceProvider.get(), cacheProvider.get(), paramsProvider.get());
	}
}
