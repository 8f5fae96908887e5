/*
 * Wraps an EGL surface owned by a DriverEGL device and caches its pixel size. The size is queried
 * with eglQuerySurface when the object is built and again on onSizeChanged. close hands the
 * surface back to the device to destroy.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.taobao.tixel.logging.Log;

public final class RenderOutputEGL extends RenderOutput
{
    private static final String TAG = "RenderOutputEGL";

    private final DriverEGL device;
    private EGLSurface surface;
    private int width;
    private int height;

    public RenderOutputEGL(DriverEGL device, EGLSurface surface)
    {
        this.device = device;
        this.surface = surface;

        doQuerySurfaceSize();
    }

    /**
     * If a query fails, the error is logged and tmp keeps its old value. A failed width query
     * leaves width at 0 from the new array, and a failed height query after a good width copies
     * the width into height.
     */
    private void doQuerySurfaceSize()
    {
        final EGLDisplay eglDisplay = device.display;
        final int[] tmp = new int[1];
        if (!EGL14.eglQuerySurface(eglDisplay, surface, EGL14.EGL_WIDTH, tmp, 0)) {
            Log.fe(TAG, "error getting surface width: %d", EGL14.eglGetError());
        }
        this.width = tmp[0];
        if (!EGL14.eglQuerySurface(eglDisplay, surface, EGL14.EGL_HEIGHT, tmp, 0)) {
            Log.fe(TAG, "error getting surface height: %d", EGL14.eglGetError());
        }
        this.height = tmp[0];
    }

    @Override
    public void close()
    {
        device.destroySurface(surface);
        // Resetting to EGL_NO_SURFACE keeps getSurface from returning a destroyed handle; the
        // cached width and height are kept.
        this.surface = EGL14.EGL_NO_SURFACE;
    }

    @Override
    public int getHeight()
    {
        return height;
    }

    EGLSurface getSurface()
    {
        return surface;
    }

    @Override
    public int getWidth()
    {
        return width;
    }

    @Override
    public void onSizeChanged()
    {
        doQuerySurfaceSize();
    }
}
