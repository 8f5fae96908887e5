/* Stand-in for the uikit image views (com.taobao.uikit.*): load with the Phenix stand-in. See README. */
package com.taobao.uikit.feature.features;

import android.view.View;

/** A piece of behaviour added to a view of the uikit (see TImageView). */
public abstract class AbsFeature<T extends View> {
    private T host;

    public void setHost(T host) {
        this.host = host;
    }

    public T getHost() {
        return host;
    }
}
