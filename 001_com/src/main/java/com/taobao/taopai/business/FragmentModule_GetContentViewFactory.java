/*
 * Dagger factory that turns a Fragment Provider into the fragment's content view, pulling the
 * fragment on each `get()` and never caching the view.
 */
package com.taobao.taopai.business;

import android.view.View;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentModule_GetContentViewFactory implements Factory<View> {
    private final Provider<Fragment> fragmentProvider;

    public FragmentModule_GetContentViewFactory(Provider<Fragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    public static View getContentView(Fragment fragment) {
        // A null view from the module method becomes a NullPointerException with this message
        // instead of being returned.
        return Preconditions.checkNotNull(FragmentModule.getContentView(fragment), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public View get() {
        return getContentView(fragmentProvider.get());
    }

    public static FragmentModule_GetContentViewFactory create(Provider<Fragment> fragmentProvider) {
        return new FragmentModule_GetContentViewFactory(fragmentProvider);
    }
}
