/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.engine.renderer;

/** The engine's renderer. There is no native renderer: it draws no frames and holds no images or GL context. */
public class FlutterRenderer {
    private final long engineId;

    public FlutterRenderer(long engineId) {
        this.engineId = engineId;
    }

    public long getUnicornEngineId() {
        return engineId;
    }

    /** Drops (clean) or brings back the decoded images; there are none here. */
    public void cleanOrRestoreImages(boolean clean) {
    }

    /** The pixel check of the last frame: empty, as no frame is drawn. */
    public String getScreenshotPixelCheckInfo() {
        return "";
    }

    public void invalidGlContext() {
    }
}
