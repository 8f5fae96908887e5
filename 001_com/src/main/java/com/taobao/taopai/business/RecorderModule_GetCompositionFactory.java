/*
 * Supplies Composition0 to the injection graph. get() resolves a Compositor from its provider on
 * each call and passes it to RecorderModule.getComposition. The static helper wraps that result in
 * Preconditions.checkNotNull, so a null composition becomes a NullPointerException carrying the
 * quoted message instead of being injected.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.stage.Compositor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecorderModule_GetCompositionFactory implements Factory<Composition0> {
    private final Provider<Compositor> compositorProvider;

    public RecorderModule_GetCompositionFactory(Provider<Compositor> compositorProvider) {
        this.compositorProvider = compositorProvider;
    }

    @Override
    public Composition0 get() {
        return getComposition(compositorProvider.get());
    }

    public static RecorderModule_GetCompositionFactory create(Provider<Compositor> compositorProvider) {
        return new RecorderModule_GetCompositionFactory(compositorProvider);
    }

    public static Composition0 getComposition(Compositor compositor) {
        return Preconditions.checkNotNull(RecorderModule.getComposition(compositor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
