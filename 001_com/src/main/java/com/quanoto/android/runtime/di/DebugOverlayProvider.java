/*
 * One-method callback that is handed the Activity to show itself on.
 */
package com.quanoto.android.runtime.di;

import android.app.Activity;

public interface DebugOverlayProvider {
    void show(Activity activity);
}
