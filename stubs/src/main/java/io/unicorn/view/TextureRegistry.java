/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.view;

public class TextureRegistry {
    public static class SurfaceTextureEntry {
    }
    public Object createSurfaceTexture() { return null; }
}
