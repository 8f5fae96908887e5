package io.unicorn.embedding.android;

public class UnicornImageReaderView extends android.view.View {
    /** What the surface is for. */
    public enum SurfaceKind {
        background,
        overlay
    }

    public UnicornImageReaderView(android.content.Context context, int width, int height, SurfaceKind kind) {
        super(context);
    }

    /** Whether a new image was taken from the reader; the renderer draws none here. */
    public boolean acquireLatestImage() { return false; }
    public void detachFromRenderer() {}
    public Object getSurface() { return null; }
    public void closeImageReader() {}
}
