/*
 * Dagger factory that resolves a Context from a Fragment through a `FragmentModule` instance. Each
 * `get()` pulls the fragment again and asks the module for its context. A null result fails with a
 * NullPointerException.
 */
package com.taobao.taopai.business;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentModule_ToContextFactory implements Factory<Context> {
    /**
     * Needed because `toContext` is an instance method, unlike the static `getContentView` in the
     * same module.
     */
    private final FragmentModule module;
    private final Provider<Fragment> fragmentProvider;

    public FragmentModule_ToContextFactory(FragmentModule module, Provider<Fragment> fragmentProvider) {
        this.module = module;
        this.fragmentProvider = fragmentProvider;
    }

    public static Context toContext(FragmentModule module, Fragment fragment) {
        // `Fragment.getContext()` can return null when the fragment is not attached to a host;
        // this check turns that case into an immediate NullPointerException.
        return Preconditions.checkNotNull(module.toContext(fragment), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Context get() {
        return toContext(module, fragmentProvider.get());
    }

    public static FragmentModule_ToContextFactory create(FragmentModule module, Provider<Fragment> fragmentProvider) {
        return new FragmentModule_ToContextFactory(module, fragmentProvider);
    }
}
