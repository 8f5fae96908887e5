/*
 * Builds the editor's object graph from three instances the caller supplies: an Activity,
 * TaopaiParams and a SessionClient. The builder collects and checks them. The private constructor
 * keeps the session client for direct return and then wires the providers in initialize. A
 * FilterManager is created lazily on the first getFilterManager call, from the activity, a
 * DataService, a download-cache lookup and the params, and that same FilterManager is returned for
 * the life of the component.
 */
package com.taobao.taopai.business;

import android.app.Activity;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataService_Factory;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class DaggerEditorComponent implements EditorComponent {
  private Provider<Activity> setActivityProvider;

  private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

  private Provider<DataService> dataServiceProvider;

  private Provider<FilterManager> newFilterManagerProvider;

  private Provider<TaopaiParams> setParamsProvider;

  private final SessionClient setSessionClient;

  public static EditorComponent.Builder builder() {
    return new DaggerEditorComponent.Builder();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void initialize(final Activity activity, final TaopaiParams params,
      final SessionClient sessionClient) {
    // Providers are assigned in dependency order. Each field must be set before any later factory
    // that takes it is created, or that factory would capture a null field.
    this.setActivityProvider = InstanceFactory.create(activity);
    // SingleCheck keeps the first DataService it builds, though concurrent first calls could each
    // build one. The DoubleCheck around the FilterManager below ensures it is built exactly once.
    this.dataServiceProvider = SingleCheck.provider(DataService_Factory.create());
    // This provider is unscoped, so every request reruns the cache factory. The raw cast passes
    // the Activity provider unchecked, so its type is not verified at compile time.
    this.getDownloadableContentCacheProvider = BusinessModule_GetDownloadableContentCacheFactory.create((Provider) setActivityProvider);
    this.setParamsProvider = InstanceFactory.create(params);
    this.newFilterManagerProvider = DoubleCheck.provider(EditorModule_NewFilterManagerFactory.create((Provider) setActivityProvider, dataServiceProvider, getDownloadableContentCacheProvider, setParamsProvider));
  }

  @Override
  public FilterManager getFilterManager() {
    return newFilterManagerProvider.get();
  }

  @Override
  public SessionClient getSessionClient() {
    return setSessionClient;
  }

  private DaggerEditorComponent(Activity activityParam, TaopaiParams paramsParam,
      SessionClient sessionClientParam) {
    this.setSessionClient = sessionClientParam;
    initialize(activityParam, paramsParam, sessionClientParam);
  }

  private static final class Builder implements EditorComponent.Builder {
    private Activity setActivity;

    private TaopaiParams setParams;

    private SessionClient setSessionClient;

    @Override
    public EditorComponent get() {
      // Every instance must have been set. A missing one makes get() throw IllegalStateException
      // naming its type, and no component is built.
      Preconditions.checkBuilderRequirement(setActivity, Activity.class);
      Preconditions.checkBuilderRequirement(setParams, TaopaiParams.class);
      Preconditions.checkBuilderRequirement(setSessionClient, SessionClient.class);
      return new DaggerEditorComponent(setActivity, setParams, setSessionClient);
    }

    @Override
    public Builder setActivity(Activity activity) {
      // Null is rejected here with a NullPointerException, so get() only has to catch setters that
      // were never called. A second call overwrites the first value.
      this.setActivity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public Builder setParams(TaopaiParams params) {
      this.setParams = Preconditions.checkNotNull(params);
      return this;
    }

    @Override
    public Builder setSessionClient(SessionClient sessionClient) {
      this.setSessionClient = Preconditions.checkNotNull(sessionClient);
      return this;
    }
  }
}
