/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.view;

import android.graphics.SurfaceTexture;

import java.util.concurrent.atomic.AtomicLong;

/** The renderer's textures: each entry is a SurfaceTexture under a new id. */
public class TextureRegistry {
    private final AtomicLong nextId = new AtomicLong();

    /** A texture the renderer reads a platform view's frames from. */
    public static class SurfaceTextureEntry {
        private final long id;
        private final SurfaceTexture surfaceTexture;

        SurfaceTextureEntry(long id, SurfaceTexture surfaceTexture) {
            this.id = id;
            this.surfaceTexture = surfaceTexture;
        }

        public long id() {
            return id;
        }

        public SurfaceTexture surfaceTexture() {
            return surfaceTexture;
        }

        public void release() {
            surfaceTexture.release();
        }
    }

    public SurfaceTextureEntry createSurfaceTexture() {
        long id = nextId.getAndIncrement();
        SurfaceTexture texture = new SurfaceTexture(0);
        return new SurfaceTextureEntry(id, texture);
    }
}
