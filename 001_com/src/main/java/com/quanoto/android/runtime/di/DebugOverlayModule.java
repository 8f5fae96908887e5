/*
 * Declares DebugOverlayProvider optional for Dagger, so Optional<DebugOverlayProvider> is empty
 * unless another module binds it.
 */
package com.quanoto.android.runtime.di;

import dagger.BindsOptionalOf;

@dagger.Module
public abstract class DebugOverlayModule {

    @BindsOptionalOf
    abstract DebugOverlayProvider bindOptionalDebugOverlayProvider();
}
