/*
 * Supplies an ExtensionModule that may be absent. On each get() it passes the activity and
 * TaopaiParams from two providers to BusinessModule.getExtensionModule.
 */
package com.taobao.taopai.business;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.taobao.taopai.api.extension.ExtensionModule;
import com.taobao.taopai.business.common.model.TaopaiParams;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessModule_GetExtensionModuleFactory implements Factory<ExtensionModule> {
  private final Provider<Activity> activityProvider;

  private final Provider<TaopaiParams> paramsProvider;

  public BusinessModule_GetExtensionModuleFactory(
      Provider<Activity> activityProvider, Provider<TaopaiParams> paramsProvider) {
    this.activityProvider = activityProvider;
    this.paramsProvider = paramsProvider;
  }

  public static BusinessModule_GetExtensionModuleFactory create(
      Provider<Activity> activityProvider, Provider<TaopaiParams> paramsProvider) {
    return new BusinessModule_GetExtensionModuleFactory(activityProvider, paramsProvider);
  }

  @Nullable
  public static ExtensionModule getExtensionModule(Activity activity, TaopaiParams params) {
    // There is no null check here, unlike non-nullable provisions. A null from the module is
    // returned as is, so injection sites must accept null.
    return BusinessModule.getExtensionModule(activity, params);
  }

  @Override
  @Nullable
  public ExtensionModule get() {
    // Nothing is cached: both providers are queried and the module method runs again on every
    // call.
    return getExtensionModule(activityProvider.get(), paramsProvider.get());
  }
}
