/*
 * Builds a RecorderModel through dependency injection. Each get() calls get() on all twelve
 * providers. Ten of the values go to the constructor, and the compositor and video source are then
 * set through setters. Because the setters run after construction, the constructor cannot see
 * those two values. The static create() and newInstance() expose the same wiring to callers that
 * hold providers or ready values.
 */
package com.taobao.taopai.business.record;

import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.media.CompositionRecorder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecorderModel_Factory implements Factory<RecorderModel> {
  private final Provider<TaopaiParams> paramsProvider;

  private final Provider<IAudioCapture> audioCaptureProvider;

  private final Provider<TPClipManager> clipManagerProvider;

  private final Provider<Project> projectProvider;

  /**
   * Supplies the int array handed unchanged to the constructor as ratioPadding.
   */
  private final Provider<int[]> ratioPaddingProvider;

  private final Provider<DownloadableContentCatalog> catalogProvider;

  private final Provider<CompositionRecorder> recorderProvider;

  private final Provider<MusicPlayerManager> musicModuleProvider;

  private final Provider<FaceTemplateManager> faceTemplateManagerProvider;

  private final Provider<FilterManager> filterManagerProvider;

  /**
   * This provider and videoSourceProvider are used only after construction, through setters.
   */
  private final Provider<Composition0> compositorProvider;

  private final Provider<VideoOutputExtension> videoSourceProvider;

  public RecorderModel_Factory(
      Provider<TaopaiParams> paramsProvider,
      Provider<IAudioCapture> audioCaptureProvider,
      Provider<TPClipManager> clipManagerProvider,
      Provider<Project> projectProvider,
      Provider<int[]> ratioPaddingProvider,
      Provider<DownloadableContentCatalog> catalogProvider,
      Provider<CompositionRecorder> recorderProvider,
      Provider<MusicPlayerManager> musicModuleProvider,
      Provider<FaceTemplateManager> faceTemplateManagerProvider,
      Provider<FilterManager> filterManagerProvider,
      Provider<Composition0> compositorProvider,
      Provider<VideoOutputExtension> videoSourceProvider) {
    this.paramsProvider = paramsProvider;
    this.audioCaptureProvider = audioCaptureProvider;
    this.clipManagerProvider = clipManagerProvider;
    this.projectProvider = projectProvider;
    this.ratioPaddingProvider = ratioPaddingProvider;
    this.catalogProvider = catalogProvider;
    this.recorderProvider = recorderProvider;
    this.musicModuleProvider = musicModuleProvider;
    this.faceTemplateManagerProvider = faceTemplateManagerProvider;
    this.filterManagerProvider = filterManagerProvider;
    this.compositorProvider = compositorProvider;
    this.videoSourceProvider = videoSourceProvider;
  }

  /**
   * Returns a new model on every call; this factory caches nothing. Providers are queried in
   * constructor-argument order, then the compositor, then the video source, so a provider with
   * side effects runs in that order.
   */
  @Override
  public RecorderModel get() {
    RecorderModel instance =
        newInstance(
            paramsProvider.get(),
            audioCaptureProvider.get(),
            clipManagerProvider.get(),
            projectProvider.get(),
            ratioPaddingProvider.get(),
            catalogProvider.get(),
            recorderProvider.get(),
            musicModuleProvider.get(),
            faceTemplateManagerProvider.get(),
            filterManagerProvider.get());
    RecorderModel_MembersInjector.injectSetCompositor(instance, compositorProvider.get());
    RecorderModel_MembersInjector.injectSetVideoSource(instance, videoSourceProvider.get());
    return instance;
  }

  /**
   * Same as the constructor; it lets wiring code build the factory through a static method.
   */
  public static RecorderModel_Factory create(
      Provider<TaopaiParams> paramsProvider,
      Provider<IAudioCapture> audioCaptureProvider,
      Provider<TPClipManager> clipManagerProvider,
      Provider<Project> projectProvider,
      Provider<int[]> ratioPaddingProvider,
      Provider<DownloadableContentCatalog> catalogProvider,
      Provider<CompositionRecorder> recorderProvider,
      Provider<MusicPlayerManager> musicModuleProvider,
      Provider<FaceTemplateManager> faceTemplateManagerProvider,
      Provider<FilterManager> filterManagerProvider,
      Provider<Composition0> compositorProvider,
      Provider<VideoOutputExtension> videoSourceProvider) {
    return new RecorderModel_Factory(paramsProvider, audioCaptureProvider, clipManagerProvider, projectProvider, ratioPaddingProvider, catalogProvider, recorderProvider, musicModuleProvider, faceTemplateManagerProvider, filterManagerProvider, compositorProvider, videoSourceProvider);
  }

  /**
   * Builds a model from ready values without calling setCompositor or setVideoSource; get() does
   * that afterwards.
   */
  public static RecorderModel newInstance(TaopaiParams params,
      IAudioCapture audioCapture, TPClipManager clipManager, Project project, int[] ratioPadding,
      DownloadableContentCatalog catalog, CompositionRecorder recorder,
      MusicPlayerManager musicModule, FaceTemplateManager faceTemplateManager,
      FilterManager filterManager) {
    return new RecorderModel(params, audioCapture, clipManager, project, ratioPadding, catalog, recorder, musicModule, faceTemplateManager, filterManager);
  }
}
