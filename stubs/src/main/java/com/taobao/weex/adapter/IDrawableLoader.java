/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.adapter;

import android.graphics.drawable.Drawable;

/** Loads a drawable for a URL into a target. */
public interface IDrawableLoader {
    /** Where a loaded drawable goes. */
    interface DrawableTarget {
        void setDrawable(Drawable drawable, boolean resetBounds);
    }

    void setDrawable(String url, DrawableTarget target, DrawableStrategy strategy);

    /** How a drawable is loaded (its size). */
    class DrawableStrategy {
        public int width;
        public int height;
    }
}
