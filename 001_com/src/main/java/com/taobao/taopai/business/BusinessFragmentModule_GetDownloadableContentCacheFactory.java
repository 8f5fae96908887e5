/*
 * Dagger factory that forwards to BusinessFragmentModule.getDownloadableContentCache with a
 * Context from its provider. The module caches one instance, so every get after the first returns
 * the same cache. Each get must run on the main thread or the module throws, and a null result is
 * rejected.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BusinessFragmentModule_GetDownloadableContentCacheFactory implements Factory<DownloadableContentCache> {
  private final Provider<Context> contextProvider;

  public BusinessFragmentModule_GetDownloadableContentCacheFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadableContentCache get() {
    return getDownloadableContentCache(contextProvider.get());
  }

  public static BusinessFragmentModule_GetDownloadableContentCacheFactory create(
      Provider<Context> contextProvider) {
    return new BusinessFragmentModule_GetDownloadableContentCacheFactory(contextProvider);
  }

  /**
   * Static entry point for callers that already have a resolved context.
   */
  public static DownloadableContentCache getDownloadableContentCache(Context context) {
    return Preconditions.checkNotNull(BusinessFragmentModule.getDownloadableContentCache(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
