/*
 * A FrameLayout that takes the engine's render-surface and overlay calls; each call here returns
 * without effect, and acquireLatestImageViewFrame always reports that no frame was taken.
 */
package io.unicorn.embedding.android;

public class UnicornView extends android.widget.FrameLayout {
    public UnicornView(android.content.Context context) {
        super(context);
    }

    public void setRenderSurfaceOpaque(boolean a0) {}
    public void convertToImageView() {}
    public void revertImageView(Runnable a0) {}
    public boolean acquireLatestImageViewFrame() { return false; }
    public void attachOverlaySurfaceToRender(io.unicorn.embedding.android.UnicornImageReaderView a0) {}
}
