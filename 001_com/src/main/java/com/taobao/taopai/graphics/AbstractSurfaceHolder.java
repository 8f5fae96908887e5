package com.taobao.taopai.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link SurfaceHolder} over a surface that a subclass gets from elsewhere (a TextureView, a
 * SurfaceTexture) and hands in through {@link #dispatchSurfaceChange}, which releases a surface once
 * it is replaced. It offers no canvas.
 */
public abstract class AbstractSurfaceHolder implements SurfaceHolder {

    private final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();

    private Surface surface;
    private int format;
    private int width;
    private int height;

    /**
     * Sets the current surface and tells the callbacks: a new surface is created then changed, a
     * new size of the same surface is changed, null destroys the old one. A replaced surface is
     * released once its destroy callbacks have run.
     */
    protected void dispatchSurfaceChange(Surface surface, int format, int width, int height) {
        Surface old = this.surface;
        if (old != null && old != surface) {
            for (Callback callback : callbacks) {
                callback.surfaceDestroyed(this);
            }
            old.release();
        }
        this.surface = surface;
        this.format = format;
        this.width = width;
        this.height = height;
        if (surface == null) {
            return;
        }
        if (old != surface) {
            for (Callback callback : callbacks) {
                callback.surfaceCreated(this);
            }
        }
        for (Callback callback : callbacks) {
            callback.surfaceChanged(this, format, width, height);
        }
    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.addIfAbsent(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    /** Subclasses that can size their buffers override this. */
    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
        this.format = format;
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    /** No canvas: the surface is drawn by GL or the camera. */
    @Override
    public Canvas lockCanvas() {
        return null;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return null;
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, width, height);
    }

    @Override
    public Surface getSurface() {
        return surface;
    }
}
