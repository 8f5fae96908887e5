package com.taobao.android.hresource.model;

import android.content.Context;

/**
 * Base of the builders of scene messages: the app's package and the scene id.
 */
public abstract class SceneContextBuilder<T> {

    protected final String pkg;
    protected int sceneId;

    protected SceneContextBuilder(Context context) {
        this.pkg = context == null ? null : context.getPackageName();
    }

    public abstract T build();
}
