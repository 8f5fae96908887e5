/*
 * Dagger factory that passes the Context from each get to
 * BusinessModule.getDownloadableContentCache, which returns the single cache it builds lazily. A
 * get off the main thread throws inside the module, and checkNotNull rejects a null result.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BusinessModule_GetDownloadableContentCacheFactory implements Factory<DownloadableContentCache> {
  private final Provider<Context> contextProvider;

  public BusinessModule_GetDownloadableContentCacheFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadableContentCache get() {
    return getDownloadableContentCache(contextProvider.get());
  }

  /**
   * create only captures the provider; the context is resolved later, in get.
   */
  public static BusinessModule_GetDownloadableContentCacheFactory create(
      Provider<Context> contextProvider) {
    return new BusinessModule_GetDownloadableContentCacheFactory(contextProvider);
  }

  public static DownloadableContentCache getDownloadableContentCache(Context context) {
    return Preconditions.checkNotNull(BusinessModule.getDownloadableContentCache(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
