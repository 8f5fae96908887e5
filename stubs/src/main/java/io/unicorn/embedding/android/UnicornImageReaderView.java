/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.android;

public class UnicornImageReaderView {
    public boolean getParent() { return false; }
    public void setLayoutParams(Object a0) {}
    public void setVisibility(int a0) {}
    public void bringToFront() {}
    public Object acquireLatestImage() { return null; }
    public void detachFromRenderer() {}
    public Object getSurface() { return null; }
    public static Object SurfaceKind;
    public void closeImageReader() {}
}
