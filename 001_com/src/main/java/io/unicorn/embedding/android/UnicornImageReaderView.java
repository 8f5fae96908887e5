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

    public Object acquireLatestImage() { return null; }
    public void detachFromRenderer() {}
    public Object getSurface() { return null; }
    public void closeImageReader() {}
}
