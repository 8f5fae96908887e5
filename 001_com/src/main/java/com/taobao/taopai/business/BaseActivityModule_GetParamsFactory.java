/*
 * Dagger factory that yields a BaseActivity's TaopaiParams: each get fetches the activity from its
 * provider and asks BaseActivityModule.getParams. It throws if that call returns null, because the
 * binding is not nullable.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseActivityModule_GetParamsFactory implements Factory<TaopaiParams> {
  private final Provider<BaseActivity> activityProvider;

  public BaseActivityModule_GetParamsFactory(Provider<BaseActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public TaopaiParams get() {
    return getParams(activityProvider.get());
  }

  /**
   * create only wraps the provider; no activity is fetched until get is called.
   */
  public static BaseActivityModule_GetParamsFactory create(Provider<BaseActivity> activityProvider) {
    return new BaseActivityModule_GetParamsFactory(activityProvider);
  }

  public static TaopaiParams getParams(BaseActivity activity) {
    return Preconditions.checkNotNull(BaseActivityModule.getParams(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
