/* Stand-in for the uikit image views (com.taobao.uikit.*): load with the Phenix stand-in. See README. */
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.util.AttributeSet;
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

    /** Reads the feature's attributes from the layout (none by default). */
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }
}
