/*
 * Dagger factory that builds a DownloadableContentCatalog from four providers: context, data
 * service, cache and params. All four are resolved on every get and passed to
 * BusinessFragmentModule.getDownloadableContentCatalog. That method constructs a new catalog on
 * each call, so each get yields a distinct instance, while the cache provider may return a shared
 * singleton.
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

public final class BusinessFragmentModule_GetDownloadableContentCatalogFactory implements Factory<DownloadableContentCatalog> {
  private final Provider<Context> contextProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<DownloadableContentCache> cacheProvider;

  private final Provider<TaopaiParams> paramsProvider;

  public BusinessFragmentModule_GetDownloadableContentCatalogFactory(
      Provider<Context> contextProvider, Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
    this.contextProvider = contextProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.cacheProvider = cacheProvider;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public DownloadableContentCatalog get() {
    // Java evaluates the arguments left to right, so if one provider throws, the later ones are
    // not queried and no catalog is built.
    return getDownloadableContentCatalog(contextProvider.get(), dataServiceProvider.get(), cacheProvider.get(), paramsProvider.get());
  }

  /**
   * create stores the four providers without resolving any of them.
   */
  public static BusinessFragmentModule_GetDownloadableContentCatalogFactory create(
      Provider<Context> contextProvider, Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
    return new BusinessFragmentModule_GetDownloadableContentCatalogFactory(contextProvider, dataServiceProvider, cacheProvider, paramsProvider);
  }

  public static DownloadableContentCatalog getDownloadableContentCatalog(Context context,
      DataService dataService, DownloadableContentCache cache, TaopaiParams params) {
    return Preconditions.checkNotNull(BusinessFragmentModule.getDownloadableContentCatalog(context, dataService, cache, params), "Cannot return null from a non-@Nullable @Provides method");
  }
}
