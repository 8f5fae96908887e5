/*
 * Dagger factory that supplies a View: each get takes an Activity from the provider and passes it
 * to ActivityModule.getContentView. Preconditions.checkNotNull rejects a null result.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.view.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_GetContentViewFactory implements Factory<View> {
  private final Provider<Activity> activityProvider;

  public ActivityModule_GetContentViewFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public View get() {
    return getContentView(activityProvider.get());
  }

  public static ActivityModule_GetContentViewFactory create(Provider<Activity> activityProvider) {
    return new ActivityModule_GetContentViewFactory(activityProvider);
  }

  /**
   * This static form lets a caller that already holds the activity skip the provider.
   */
  public static View getContentView(Activity activity) {
    return Preconditions.checkNotNull(ActivityModule.getContentView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
