/*
 * Carries the drawable that finished loading to a view's success listener, one new event per load.
 */
package com.taobao.android;

import android.graphics.drawable.Drawable;

/**
 * An image loaded: the drawable shown.
 */
public class AliImageSuccEvent {

    private final Drawable drawable;

    public AliImageSuccEvent(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
