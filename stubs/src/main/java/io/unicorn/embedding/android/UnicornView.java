/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.android;

public class UnicornView {
    public static class AlicdnImageProvider {
    }
    public void setBackgroundColor(int a0) {}
    public void setRenderSurfaceOpaque(boolean a0) {}
    public void convertToImageView() {}
    public void addView(io.unicorn.embedding.engine.mutatorsstack.UnicornMutatorView a0) {}
    public int getChildCount() { return 0; }
    public boolean getChildAt(int a0) { return false; }
    public void addView(io.unicorn.embedding.engine.mutatorsstack.UnicornMutatorView a0, int a1) {}
    public void revertImageView(Runnable a0) {}
    public boolean acquireLatestImageViewFrame() { return false; }
    public void attachOverlaySurfaceToRender(io.unicorn.embedding.android.UnicornImageReaderView a0) {}
    public Object getHeight() { return null; }
    public Object getWidth() { return null; }
    public Object getContext() { return null; }
    public void removeView(io.unicorn.embedding.android.UnicornImageReaderView a0) {}
}
