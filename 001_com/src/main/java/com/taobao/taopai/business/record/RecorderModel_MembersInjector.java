/*
 * Applies setter injection of the compositor and video source to a RecorderModel that already
 * exists. injectMembers takes one value from each provider and passes it to the two static
 * helpers. The factory also calls these helpers right after construction, so both paths set the
 * same two values in the same order.
 */
package com.taobao.taopai.business.record;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.stage.VideoOutputExtension;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecorderModel_MembersInjector implements MembersInjector<RecorderModel> {
  private final Provider<Composition0> compositorProvider;

  private final Provider<VideoOutputExtension> videoSourceProvider;

  public RecorderModel_MembersInjector(
      Provider<Composition0> compositorProvider,
      Provider<VideoOutputExtension> videoSourceProvider) {
    this.compositorProvider = compositorProvider;
    this.videoSourceProvider = videoSourceProvider;
  }

  @Override
  public void injectMembers(RecorderModel instance) {
    injectSetCompositor(instance, compositorProvider.get());
    injectSetVideoSource(instance, videoSourceProvider.get());
  }

  public static MembersInjector<RecorderModel> create(
      Provider<Composition0> compositorProvider,
      Provider<VideoOutputExtension> videoSourceProvider) {
    return new RecorderModel_MembersInjector(compositorProvider, videoSourceProvider);
  }

  /**
   * Passes the value straight to setCompositor, with no null check here.
   */
  public static void injectSetCompositor(RecorderModel instance, Composition0 compositor) {
    instance.setCompositor(compositor);
  }

  /**
   * Passes the value straight to setVideoSource, with no null check here.
   */
  public static void injectSetVideoSource(RecorderModel instance, VideoOutputExtension videoSource
      ) {
    instance.setVideoSource(videoSource);
  }
}
