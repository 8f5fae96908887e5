/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex.config;

/** Settings of the Unicorn renderer of a Weex 2 page. */
public class WeexUnicornConfig {
    /** How the renderer draws. */
    public enum RenderMode {
        surface,
        texture,
        image
    }

    private RenderMode renderMode = RenderMode.surface;
    private boolean transparent;

    public void setRenderMode(RenderMode mode) {
        renderMode = mode;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }
}
