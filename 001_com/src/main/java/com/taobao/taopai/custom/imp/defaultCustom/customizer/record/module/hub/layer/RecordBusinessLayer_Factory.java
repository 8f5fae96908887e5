/*
 * Dagger factory for RecordBusinessLayer that holds one provider per constructor argument. get()
 * pulls a value from each provider in constructor order and builds a new layer through
 * newInstance, so every call yields a fresh instance. create is a static wrapper around the
 * constructor.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordBusinessLayer_Factory implements Factory<RecordBusinessLayer> {
  /**
   * Providers are stored as given and queried only when get() runs, never at construction.
   */
  private final Provider<View> contentViewProvider;

  private final Provider<Fragment> fragmentProvider;

  private final Provider<TaopaiParams> paramsProvider;

  private final Provider<RecorderModel> recorderModelProvider;

  private final Provider<MediaEditorSession> editorSessionProvider;

  public RecordBusinessLayer_Factory(Provider<View> contentViewProvider,
      Provider<Fragment> fragmentProvider, Provider<TaopaiParams> paramsProvider,
      Provider<RecorderModel> recorderModelProvider, Provider<MediaEditorSession> editorSessionProvider) {
    this.contentViewProvider = contentViewProvider;
    this.fragmentProvider = fragmentProvider;
    this.paramsProvider = paramsProvider;
    this.recorderModelProvider = recorderModelProvider;
    this.editorSessionProvider = editorSessionProvider;
  }

  @Override
  public RecordBusinessLayer get() {
    // Provider order must match the constructor's parameter order: view, fragment, params,
    // recorder model, session.
    return newInstance(contentViewProvider.get(), fragmentProvider.get(), paramsProvider.get(), recorderModelProvider.get(), editorSessionProvider.get());
  }

  public static RecordBusinessLayer_Factory create(Provider<View> contentViewProvider,
      Provider<Fragment> fragmentProvider, Provider<TaopaiParams> paramsProvider,
      Provider<RecorderModel> recorderModelProvider, Provider<MediaEditorSession> editorSessionProvider) {
    return new RecordBusinessLayer_Factory(contentViewProvider, fragmentProvider, paramsProvider,recorderModelProvider,editorSessionProvider);
  }

  /**
   * Builds a layer directly from ready values, without going through any provider.
   */
  public static RecordBusinessLayer newInstance(View contentView, Fragment fragment,
      TaopaiParams taopaiParams, RecorderModel recorderModel, MediaEditorSession mediaEditorSession) {
    return new RecordBusinessLayer(contentView, fragment, taopaiParams, recorderModel, mediaEditorSession);
  }
}
