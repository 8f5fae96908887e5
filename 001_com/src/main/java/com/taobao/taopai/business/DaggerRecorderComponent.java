/*
 * Assembles the recording screen's object graph from seven instances the caller supplies and
 * exposes the recorder's collaborators through accessors. The builder requires all seven. The
 * constructor keeps the camera client and project for direct return, and initialize wraps the
 * other inputs in providers and chains factories so that a RecorderModel is built from twelve of
 * them. Most derived objects are held by DoubleCheck, so the FilterManager, clip manager, music
 * manager and params handed to the model are the very instances the accessors return. No factory
 * runs until an accessor is first called.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager_Factory;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.media.MusicPlayerManager_Factory;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.RecorderModel_Factory;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataService_Factory;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPClipManager_Factory;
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

public final class DaggerRecorderComponent implements RecorderComponent {
  private Provider<BaseActivity> setActivityProvider;

  private Provider<TaopaiParams> getParamsProvider;

  private Provider<File> getProjectDirProvider;

  private Provider<Project> setProjectProvider;

  private Provider<TPClipManager> tPClipManagerProvider;

  private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

  private Provider<DataService> dataServiceProvider;

  private Provider<FilterManager> newFilterManagerProvider;

  private Provider<IAudioCapture> setAudioCaptureDeviceProvider;

  private Provider<int[]> setViewfinderMarginTopProvider;

  private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;

  private Provider<CompositionRecorder> setMediaRecorderProvider;

  private Provider<MusicPlayerManager> musicPlayerManagerProvider;

  private Provider<FaceTemplateManager> faceTemplateManagerProvider;

  private Provider<Compositor> setCompositorProvider;

  private Provider<Composition0> getCompositionProvider;

  private Provider<VideoOutputExtension> getVideoSourceProvider;

  private Provider<RecorderModel> recorderModelProvider;

  private final CameraClient setCameraClient;

  private final Project setProject;

  public static RecorderComponent.Builder builder() {
    return new DaggerRecorderComponent.Builder();
  }

  /**
   * Wiring order matters. Each provider field is assigned before any factory that takes it,
   * because factories such as the catalog factory store the providers they receive at create time,
   * and a still-null field would be captured.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void initialize(final BaseActivity activity, final CameraClient cameraClient,
      final IAudioCapture audioCaptureDevice, final Project project, final int[] viewfinderMarginTop,
      final Compositor compositor, final CompositionRecorder mediaRecorder) {
    this.setActivityProvider = InstanceFactory.create(activity);
    // The params are derived from the activity on first use and then reused by the filter manager,
    // the catalog, the model and getParams.
    this.getParamsProvider = DoubleCheck.provider(BaseActivityModule_GetParamsFactory.create(setActivityProvider));
    this.setProjectProvider = InstanceFactory.create(project);
    // The project directory is worked out once from the activity and the project, then cached for
    // getProjectDir.
    this.getProjectDirProvider = DoubleCheck.provider(RecorderModule_GetProjectDirFactory.create((Provider) setActivityProvider, setProjectProvider));
    // There is one clip manager per component, built from the project and shared by getClipManager
    // and the model.
    this.tPClipManagerProvider = DoubleCheck.provider(TPClipManager_Factory.create(setProjectProvider));
    // This provider is unscoped, so each request reruns the cache factory. Because the filter
    // manager and the catalog are each built once, it runs once for each of them: two runs at
    // most.
    this.getDownloadableContentCacheProvider = BusinessModule_GetDownloadableContentCacheFactory.create((Provider) setActivityProvider);
    // SingleCheck keeps the first DataService it builds, so the filter manager and the catalog
    // normally share one. Concurrent first calls could each build their own.
    this.dataServiceProvider = SingleCheck.provider(DataService_Factory.create());
    // The FilterManager built here is both the one getFilterManager returns and the one the model
    // receives.
    this.newFilterManagerProvider = DoubleCheck.provider(RecorderModule_NewFilterManagerFactory.create((Provider) setActivityProvider, getParamsProvider, getDownloadableContentCacheProvider, dataServiceProvider));
    this.setAudioCaptureDeviceProvider = InstanceFactory.create(audioCaptureDevice);
    this.setViewfinderMarginTopProvider = InstanceFactory.create(viewfinderMarginTop);
    // The raw cast passes Provider<BaseActivity> to the catalog factory's Provider<Context>
    // parameter without a compile-time type check.
    this.getDownloadableContentCatalogProvider = DoubleCheck.provider(BusinessModule_GetDownloadableContentCatalogFactory.create((Provider) setActivityProvider, dataServiceProvider, getDownloadableContentCacheProvider, getParamsProvider));
    this.setMediaRecorderProvider = InstanceFactory.create(mediaRecorder);
    this.musicPlayerManagerProvider = DoubleCheck.provider(MusicPlayerManager_Factory.create(setProjectProvider));
    // The FaceTemplateManager is reached only through the model, so it is built when getModel is
    // first called.
    this.faceTemplateManagerProvider = DoubleCheck.provider(FaceTemplateManager_Factory.create((Provider) setActivityProvider));
    this.setCompositorProvider = InstanceFactory.create(compositor);
    // The composition and the video source are unscoped and derived from the compositor on each
    // request. Since the DoubleCheck model requests them only once, the model sees one of each.
    this.getCompositionProvider = RecorderModule_GetCompositionFactory.create(setCompositorProvider);
    this.getVideoSourceProvider = RecorderModule_GetVideoSourceFactory.create(setCompositorProvider);
    // The first getModel call pulls every provider listed here. At that point the params, catalog,
    // managers and compositor-derived objects are created if earlier accessors have not already
    // created them.
    this.recorderModelProvider = DoubleCheck.provider(RecorderModel_Factory.create(getParamsProvider, setAudioCaptureDeviceProvider, tPClipManagerProvider, setProjectProvider, setViewfinderMarginTopProvider, getDownloadableContentCatalogProvider, setMediaRecorderProvider, musicPlayerManagerProvider, faceTemplateManagerProvider, newFilterManagerProvider, getCompositionProvider, getVideoSourceProvider));
  }

  @Override
  public CameraClient getCameraClient() {
    // Returned exactly as passed to the builder, with no provider around it.
    return setCameraClient;
  }

  @Override
  public TPClipManager getClipManager() {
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
    // This is the same Project instance that setProjectProvider holds, returned directly.
    return setProject;
  }

  @Override
  public File getProjectDir() {
    return getProjectDirProvider.get();
  }

  private DaggerRecorderComponent(BaseActivity activityParam, CameraClient cameraClientParam,
      IAudioCapture audioCaptureDeviceParam, Project projectParam, int[] viewfinderMarginTopParam,
      Compositor compositorParam, CompositionRecorder mediaRecorderParam) {
    // The camera client and the project are kept as final fields for direct return. The other
    // inputs live only inside the providers that initialize creates.
    this.setCameraClient = cameraClientParam;
    this.setProject = projectParam;
    initialize(activityParam, cameraClientParam, audioCaptureDeviceParam, projectParam, viewfinderMarginTopParam, compositorParam, mediaRecorderParam);
  }

  private static final class Builder implements RecorderComponent.Builder {
    private BaseActivity setActivity;

    private CameraClient setCameraClient;

    private IAudioCapture setAudioCaptureDevice;

    private Project setProject;

    private int[] setViewfinderMarginTop;

    private Compositor setCompositor;

    private CompositionRecorder setMediaRecorder;

    @Override
    public RecorderComponent get() {
      // All seven inputs are mandatory. get() throws IllegalStateException naming the first
      // missing type, checked in this order, and builds nothing.
      Preconditions.checkBuilderRequirement(setActivity, BaseActivity.class);
      Preconditions.checkBuilderRequirement(setCameraClient, CameraClient.class);
      Preconditions.checkBuilderRequirement(setAudioCaptureDevice, IAudioCapture.class);
      Preconditions.checkBuilderRequirement(setProject, Project.class);
      Preconditions.checkBuilderRequirement(setViewfinderMarginTop, int[].class);
      Preconditions.checkBuilderRequirement(setCompositor, Compositor.class);
      Preconditions.checkBuilderRequirement(setMediaRecorder, CompositionRecorder.class);
      return new DaggerRecorderComponent(setActivity, setCameraClient, setAudioCaptureDevice, setProject, setViewfinderMarginTop, setCompositor, setMediaRecorder);
    }

    @Override
    public Builder setActivity(BaseActivity activity) {
      // Each setter rejects null immediately with a NullPointerException and returns this for
      // chaining. If a setter is called twice, the last value wins.
      this.setActivity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public Builder setAudioCaptureDevice(IAudioCapture audioCaptureDevice) {
      this.setAudioCaptureDevice = Preconditions.checkNotNull(audioCaptureDevice);
      return this;
    }

    @Override
    public Builder setCameraClient(CameraClient cameraClient) {
      this.setCameraClient = Preconditions.checkNotNull(cameraClient);
      return this;
    }

    @Override
    public Builder setCompositor(Compositor compositor) {
      this.setCompositor = Preconditions.checkNotNull(compositor);
      return this;
    }

    @Override
    public Builder setMediaRecorder(CompositionRecorder mediaRecorder) {
      this.setMediaRecorder = Preconditions.checkNotNull(mediaRecorder);
      return this;
    }

    @Override
    public Builder setProject(Project project) {
      this.setProject = Preconditions.checkNotNull(project);
      return this;
    }

    @Override
    public Builder setViewfinderMarginTop(int[] viewfinderMarginTop) {
      this.setViewfinderMarginTop = Preconditions.checkNotNull(viewfinderMarginTop);
      return this;
    }
  }
}
