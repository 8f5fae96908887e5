/*
 * Supplies a DownloadableContentCatalog by taking a Context, a DataService, a
 * DownloadableContentCache and TaopaiParams from four providers and passing them to
 * BusinessModule.getDownloadableContentCatalog. The factory caches nothing. Each get() asks every
 * provider again and reruns the module method, so any single-instance behaviour must come from a
 * wrapper such as DoubleCheck in the component that creates the factory.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BusinessModule_GetDownloadableContentCatalogFactory implements Factory<DownloadableContentCatalog> {
  private final Provider<Context> contextProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<DownloadableContentCache> cacheProvider;

  private final Provider<TaopaiParams> paramsProvider;

  public BusinessModule_GetDownloadableContentCatalogFactory(
      Provider<Context> contextProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
    this.contextProvider = contextProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.cacheProvider = cacheProvider;
    this.paramsProvider = paramsProvider;
  }

  public static BusinessModule_GetDownloadableContentCatalogFactory create(
      Provider<Context> contextProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
    return new BusinessModule_GetDownloadableContentCatalogFactory(contextProvider, dataServiceProvider, cacheProvider, paramsProvider);
  }

  public static DownloadableContentCatalog getDownloadableContentCatalog(Context context, DataService dataService, DownloadableContentCache dlc, TaopaiParams params) {
    // If the module method returns null, this throws a NullPointerException carrying this message
    // instead of handing null to the code being injected.
    return Preconditions.checkNotNull(BusinessModule.getDownloadableContentCatalog(context, dataService, dlc, params), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DownloadableContentCatalog get() {
    // The providers are read in parameter order on every call, so any provider that builds its
    // value lazily runs here each time.
    return getDownloadableContentCatalog(contextProvider.get(), dataServiceProvider.get(), cacheProvider.get(), paramsProvider.get());
  }
}
