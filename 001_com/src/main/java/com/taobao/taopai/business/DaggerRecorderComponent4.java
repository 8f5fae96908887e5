/*
 * Builds the object graph for the social video recording screen from eight values given to a
 * builder, and hands out the recorder's shared services. The builder checks that each value is
 * set, and the constructor then wires every Provider in `initialize`. Most services are wrapped in
 * `DoubleCheck`, so each one is created once per component on first `get()`. Later callers of the
 * getters and of `inject` therefore receive the same clip manager, music manager, filter manager
 * and recorder model. The camera client and project are stored as plain fields and returned as
 * given.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager_Factory;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.media.MusicPlayerManager_Factory;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.RecorderModel_Factory;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment_MembersInjector;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataService_Factory;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPClipManager_Factory;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.media.CompositionRecorder;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.io.File;

import javax.inject.Provider;

/**
 * One instance is built for each builder `get()`, so its cached services belong to that component
 * only and are not shared across components.
 */
public final class DaggerRecorderComponent4 implements RecorderComponent4 {
  /**
   * Kept as a plain field because only `getCameraClient` reads it; `initialize` does not wrap it
   * in a Provider.
   */
  private final CameraClient setCameraClient;

  /**
   * The same object that `setProjectProvider` wraps, so `getProject` and the project-based
   * factories see one project.
   */
  private final Project setProject;

  private Provider<SocialRecordVideoFragment> setActivityProvider;

  private Provider<TaopaiParams> getParamsProvider;

  /**
   * Not wrapped in `DoubleCheck`, so each `get()` asks the fragment module for the context again
   * instead of caching it.
   */
  private Provider<Context> toContextProvider;

  private Provider<Project> setProjectProvider;

  private Provider<File> getProjectDirProvider;

  private Provider<TPClipManager> tPClipManagerProvider;

  private Provider<FaceTemplateManager> faceTemplateManagerProvider;

  /**
   * Unscoped, so every consumer that calls `get()` runs the factory again rather than reusing a
   * cached value.
   */
  private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

  /**
   * Wrapped in `SingleCheck`: the first value is kept and reused, without the locking that
   * `DoubleCheck` uses.
   */
  private Provider<DataService> dataServiceProvider;

  private Provider<FilterManager> newFilterManagerProvider;

  private Provider<IAudioCapture> setAudioCaptureManagerProvider;

  private Provider<int[]> setViewfinderMarginTopProvider;

  private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;

  private Provider<CompositionRecorder> setMediaRecorderProvider;

  private Provider<MusicPlayerManager> musicPlayerManagerProvider;

  private Provider<Compositor> setCompositorProvider;

  /**
   * These two are unscoped, so each `get()` reads from the compositor again.
   */
  private Provider<Composition0> getCompositionProvider;

  private Provider<VideoOutputExtension> getVideoSourceProvider;

  private Provider<RecorderModel> recorderModelProvider;

  public static RecorderComponent4.Builder builder() {
    return new DaggerRecorderComponent4.Builder();
  }

  /**
   * Each Provider is assigned before any factory that takes it is created, because factories keep
   * the Provider references they receive. Moving a line above the assignment it depends on would
   * hand a null Provider to that factory. For example, `recorderModelProvider` must come last
   * because it takes twelve of the Providers built here.
   */
  private void initialize(final FragmentModule fragmentModuleParam,
      final SocialRecordVideoFragment setActivityParam, final RecordActionCallback setCallbackParam,
      final CameraClient setCameraClientParam, final IAudioCapture setAudioCaptureManagerParam,
      final Project setProjectParam, final int[] setViewfinderMarginTopParam,
      final Compositor setCompositorParam, final CompositionRecorder setMediaRecorderParam) {
    this.setActivityProvider = InstanceFactory.create(setActivityParam);
    this.getParamsProvider = DoubleCheck.provider(BaseFragmentModule_GetParamsFactory.create(setActivityProvider));
    // Generic Provider types are invariant, so the raw cast lets a
    // `Provider<SocialRecordVideoFragment>` be passed where the factory expects a
    // `Provider<Fragment>`.
    this.toContextProvider = FragmentModule_ToContextFactory.create(fragmentModuleParam, (Provider) setActivityProvider);
    this.setProjectProvider = InstanceFactory.create(setProjectParam);
    // The project directory is resolved from the context and project once, then cached for the
    // component's lifetime.
    this.getProjectDirProvider = DoubleCheck.provider(RecorderModule_GetProjectDirFactory.create(toContextProvider, setProjectProvider));
    this.tPClipManagerProvider = DoubleCheck.provider(TPClipManager_Factory.create(setProjectProvider));
    this.getDownloadableContentCacheProvider = BusinessFragmentModule_GetDownloadableContentCacheFactory.create(toContextProvider);
    this.dataServiceProvider = SingleCheck.provider(DataService_Factory.create());
    // The filter manager is built from the context, params, content cache and data service;
    // `DoubleCheck` keeps the one instance that `getFilterManager` returns.
    this.newFilterManagerProvider = DoubleCheck.provider(RecorderModule_NewFilterManagerFactory.create(toContextProvider, getParamsProvider, getDownloadableContentCacheProvider, dataServiceProvider));
    this.setAudioCaptureManagerProvider = InstanceFactory.create(setAudioCaptureManagerParam);
    this.setViewfinderMarginTopProvider = InstanceFactory.create(setViewfinderMarginTopParam);
    // The catalog shares the same data service, cache and params Providers, so it uses the same
    // single `DataService` as the filter manager.
    this.getDownloadableContentCatalogProvider = DoubleCheck.provider(BusinessFragmentModule_GetDownloadableContentCatalogFactory.create(toContextProvider, dataServiceProvider, getDownloadableContentCacheProvider, getParamsProvider));
    this.setMediaRecorderProvider = InstanceFactory.create(setMediaRecorderParam);
    this.musicPlayerManagerProvider = DoubleCheck.provider(MusicPlayerManager_Factory.create(setProjectProvider));
    this.faceTemplateManagerProvider = DoubleCheck.provider(FaceTemplateManager_Factory.create(toContextProvider));

    this.setCompositorProvider = InstanceFactory.create(setCompositorParam);
    this.getCompositionProvider = RecorderModule_GetCompositionFactory.create(setCompositorProvider);
    this.getVideoSourceProvider = RecorderModule_GetVideoSourceFactory.create(setCompositorProvider);
    // Cached, so `getModel` and the fragment injected through `inject` hold the same recorder
    // model. The model's clip manager, music manager and filter manager are also the same
    // instances the getters return.
    this.recorderModelProvider = DoubleCheck.provider(RecorderModel_Factory.create(getParamsProvider, setAudioCaptureManagerProvider, tPClipManagerProvider, setProjectProvider, setViewfinderMarginTopProvider, getDownloadableContentCatalogProvider, setMediaRecorderProvider, musicPlayerManagerProvider, faceTemplateManagerProvider, newFilterManagerProvider, getCompositionProvider, getVideoSourceProvider));
  }

  /**
   * Sets three members on the given fragment from the scoped Providers and returns the same
   * fragment. Calling it twice on one component injects the same objects again, not new ones.
   */
  private SocialRecordVideoFragment injectSocialRecordVideoFragment(
      SocialRecordVideoFragment instance) {
    SocialRecordVideoFragment_MembersInjector.injectMClipManager(instance, tPClipManagerProvider.get());
    SocialRecordVideoFragment_MembersInjector.injectMMusicManager(instance, musicPlayerManagerProvider.get());
    SocialRecordVideoFragment_MembersInjector.injectModelRecorder(instance, recorderModelProvider.get());
    return instance;
  }

  @Override
  public CameraClient getCameraClient() {
	return setCameraClient;
  }

  @Override
  public TPClipManager getClipManager() {
    // The first call to any of the getters below creates the service; later calls return the
    // cached one.
    return tPClipManagerProvider.get();
  }

  @Override
  public FilterManager getFilterManager() {
    return newFilterManagerProvider.get();
  }

  @Override
  public RecorderModel getModel() {
    return recorderModelProvider.get();
  }

  @Override
  public MusicPlayerManager getMusicManager() {
    return musicPlayerManagerProvider.get();
  }

  @Override
  public TaopaiParams getParams() {
    return getParamsProvider.get();
  }

  @Override
  public Project getProject() {
    // Returns the stored field directly rather than going through `setProjectProvider`, which
    // wraps the same object.
    return setProject;
  }

  @Override
  public File getProjectDir() {
    return getProjectDirProvider.get();
  }

  @Override
  public void inject(SocialRecordVideoFragment activity) {
    injectSocialRecordVideoFragment(activity);
  }

  /**
   * Private; instances come only from `Builder.get()`, which has already checked that every
   * argument is non-null. The two fields are set before `initialize` runs.
   */
  private DaggerRecorderComponent4(FragmentModule fragmentModuleParam,
      SocialRecordVideoFragment setActivityParam, RecordActionCallback setCallbackParam,
      CameraClient setCameraClientParam, IAudioCapture setAudioCaptureManagerParam,
      Project setProjectParam, int[] setViewfinderMarginTopParam, Compositor setCompositorParam,
      CompositionRecorder setMediaRecorderParam) {
    this.setCameraClient = setCameraClientParam;
    this.setProject = setProjectParam;
    initialize(fragmentModuleParam, setActivityParam, setCallbackParam, setCameraClientParam, setAudioCaptureManagerParam, setProjectParam, setViewfinderMarginTopParam, setCompositorParam, setMediaRecorderParam);
  }

  /**
   * Collects the eight required values; each setter rejects null at once with `checkNotNull`, and
   * `get()` rejects any value that was never set.
   */
  private static final class Builder implements RecorderComponent4.Builder {
    private SocialRecordVideoFragment setActivity;

    private RecordActionCallback setRecordActionCallback;

    private CameraClient setCameraClient;

    private IAudioCapture setAudioCaptureManager;

    private Project setProject;

    private int[] setViewfinderMarginTop;

    private Compositor setCompositor;

    private CompositionRecorder setMediaRecorder;

    @Override
    public RecorderComponent4 get() {
      // If any required value was never set, `checkBuilderRequirement` throws an
      // `IllegalStateException` naming the missing type, so no half-built component is returned.
      // Every successful call builds a new component with a fresh `FragmentModule`.
      Preconditions.checkBuilderRequirement(setActivity, SocialRecordVideoFragment.class);
      Preconditions.checkBuilderRequirement(setRecordActionCallback, RecordActionCallback.class);
      Preconditions.checkBuilderRequirement(setCameraClient, CameraClient.class);
      Preconditions.checkBuilderRequirement(setAudioCaptureManager, IAudioCapture.class);
      Preconditions.checkBuilderRequirement(setProject, Project.class);
      Preconditions.checkBuilderRequirement(setViewfinderMarginTop, int[].class);
      Preconditions.checkBuilderRequirement(setCompositor, Compositor.class);
      Preconditions.checkBuilderRequirement(setMediaRecorder, CompositionRecorder.class);
      return new DaggerRecorderComponent4(new FragmentModule(), setActivity, setRecordActionCallback, setCameraClient, setAudioCaptureManager, setProject, setViewfinderMarginTop, setCompositor, setMediaRecorder);
    }

    @Override
    public DaggerRecorderComponent4.Builder setActivity(SocialRecordVideoFragment fragment) {
      // Failing here with a NullPointerException reports a null argument at the call that passed
      // it, instead of later in `get()`.
      Preconditions.checkNotNull(fragment);
      this.setActivity = fragment;
      return this;
    }

    @Override
    public DaggerRecorderComponent4.Builder setAudioCaptureManager(IAudioCapture capture) {
      Preconditions.checkNotNull(capture);
      this.setAudioCaptureManager = capture;
      return this;
    }

    @Override
    public DaggerRecorderComponent4.Builder setCameraClient(CameraClient client) {
	  Preconditions.checkNotNull(client);
	  this.setCameraClient = client;
      return this;
    }

    @Override
    public DaggerRecorderComponent4.Builder setCompositor(Compositor compositor) {
      Preconditions.checkNotNull(compositor);
      this.setCompositor = compositor;
      return this;
    }

    @Override
    public DaggerRecorderComponent4.Builder setMediaRecorder(CompositionRecorder recorder) {
      Preconditions.checkNotNull(recorder);
      this.setMediaRecorder = recorder;
      return this;
    }

    @Override
    public DaggerRecorderComponent4.Builder setProject(Project project) {
      Preconditions.checkNotNull(project);
      this.setProject = project;
      return this;
    }

    @Override
    public DaggerRecorderComponent4.Builder setRecordActionCallback(RecordActionCallback callback) {
      Preconditions.checkNotNull(callback);
      this.setRecordActionCallback = callback;
      return this;
    }

    @Override
    public DaggerRecorderComponent4.Builder setViewfinderMarginTop(int[] marginTop) {
      Preconditions.checkNotNull(marginTop);
      this.setViewfinderMarginTop = marginTop;
      return this;
    }
  }
}
