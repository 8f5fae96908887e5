/*
 * Dagger factory that yields TaopaiParams for a SocialRecordVideoFragment. Each get fetches the
 * fragment from its provider and delegates to BaseFragmentModule.getParams. A null result fails
 * checkNotNull because the binding is declared non-nullable.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseFragmentModule_GetParamsFactory implements Factory<TaopaiParams> {
  private final Provider<SocialRecordVideoFragment> fragmentProvider;

  public BaseFragmentModule_GetParamsFactory(Provider<SocialRecordVideoFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public TaopaiParams get() {
    return getParams(fragmentProvider.get());
  }

  public static BaseFragmentModule_GetParamsFactory create(
      Provider<SocialRecordVideoFragment> fragmentProvider) {
    return new BaseFragmentModule_GetParamsFactory(fragmentProvider);
  }

  /**
   * This static form can be called directly with a fragment in hand; nothing is cached here, so
   * each call goes back to the module.
   */
  public static TaopaiParams getParams(SocialRecordVideoFragment fragment) {
    return Preconditions.checkNotNull(BaseFragmentModule.getParams(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
