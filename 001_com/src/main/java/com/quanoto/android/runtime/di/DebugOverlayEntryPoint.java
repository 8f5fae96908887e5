/*
 * Accessor that hands out the DebugOverlayProvider as an Optional, so callers must handle its
 * absence.
 */
package com.quanoto.android.runtime.di;

import java.util.Optional;

public interface DebugOverlayEntryPoint {

    Optional<DebugOverlayProvider> debugOverlayProvider();

}
