/*
 * Lets a subclass draw with an Android Canvas and shows the result as an external OES texture.
 * onAttachStage creates a GL texture and a single-buffer SurfaceTexture. The Surface is made
 * lazily, once setLayerSize gives a positive size. On each time change, onTimeChanged calls
 * onAnimate and redraws through onDraw when invalidated, then marks the element not ready. When
 * the SurfaceTexture reports a new frame on the given handler, the texture is updated and the
 * element becomes ready again. onDetachStage frees the surface, SurfaceTexture and texture.
 */
package com.taobao.taopai.stage;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.opengl.GLES10;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.taobao.tixel.android.graphics.SurfaceTextureCompat;
import com.taobao.tixel.logging.Log;

public class CanvasElement extends TextureElement implements SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "CanvasElement";
    private final Handler handler;
    private int texture;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private final float[] matrix = new float[16];
    /**
     * Set by invalidate and invalidateSurface, and cleared only after a redraw in onTimeChanged.
     */
    private boolean invalidated;
    private int layerWidth;
    private int layerHeight;

    public CanvasElement(@NonNull Handler handler)
    {
        this.handler = handler;
    }

    /**
     * Any failure, including lockCanvas, is only logged; the canvas is posted in finally whenever
     * it was locked.
     */
    private void doDraw() {
        try {
            Canvas canvas = this.surface.lockCanvas(null);
            try {
                this.onDraw(canvas);
            } finally {
                this.surface.unlockCanvasAndPost(canvas);
            }
        } catch (Throwable ex) {
            Log.e(TAG, "", ex);
        }
    }

    /**
     * Runs on the frame-available handler. It binds texture unit 0 before updateTexImage latches
     * the posted buffer, then publishes the texture with its transform and marks the element
     * ready.
     */
    private void doUpdateSurfaceTexture() {
        if (null == this.surfaceTexture) {
            // just in case.
            return;
        }

        GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
        this.surfaceTexture.updateTexImage();
        this.surfaceTexture.getTransformMatrix(this.matrix);

        this.setTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.texture, this.matrix);
        this.setReadyState(true);
    }

    /**
     * The surface is created only when attached and both layer sizes are positive; a new surface
     * is invalidated so it gets drawn.
     */
    private boolean ensureSurface() {
        if (null == this.surface) {
            if (null != this.surfaceTexture) {
                if (this.layerWidth > 0 && this.layerHeight > 0) {
                    this.surfaceTexture.setDefaultBufferSize(this.layerWidth, this.layerHeight);
                    this.surface = new Surface(this.surfaceTexture);

                    this.invalidate();
                }
            }
        }

        return null != this.surface;
    }

    /**
     * Dropping the surface makes the next ensureSurface build one at the current layer size.
     */
    private void invalidateSurface() {
        if (null != this.surface) {
            this.surface.release();
            this.surface = null;
        }

        this.invalidated = true;
    }

    public long getTimestamp() {
        if (null != this.surfaceTexture) {
            return this.surfaceTexture.getTimestamp();
        }

        // Long.MIN_VALUE means no SurfaceTexture exists, before attach or after detach.
        return Long.MIN_VALUE;
    }

    protected void invalidate() {
       this.invalidated = true;
    }

    @Override
    protected final void onAttachStage() {
        super.onAttachStage();

        int[] textures = new int[1];
        GLES10.glGenTextures(1, textures, 0);

        this.texture = textures[0];

        // Single-buffer mode; the 720x1280 default is replaced in ensureSurface once a layer size
        // is known.
        this.surfaceTexture = new SurfaceTexture(this.texture, true /* singleBuffer */);
        this.surfaceTexture.setDefaultBufferSize(720, 1280);
        SurfaceTextureCompat.setOnFrameAvailableListener(surfaceTexture, this, handler);

        // Marks the element invalidated so the first surface gets drawn.
        this.invalidateSurface();
    }

    @Override
    protected void onDetachStage() {
        this.invalidateSurface();

        this.surfaceTexture.release();
        this.surfaceTexture = null;

        GLES10.glDeleteTextures(1, new int[] {this.texture}, 0);

        this.resetTexture();
        super.onDetachStage();
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.doUpdateSurfaceTexture();
    }

    @Override
    protected final void onTimeChanged(float localTime) {
        this.onAnimate(localTime);

        if (!this.ensureSurface()) {
            return;
        }

        if (!this.invalidated) {
            return;
        }

        // In single-buffer mode the previous image must be released before drawing again; the
        // exception only means none was held.
        try {
            this.surfaceTexture.releaseTexImage();
        } catch (IllegalStateException ex) {
            // releaseTexImage was not previously called: can ignore this in safe.
        }
        this.doDraw();
        this.invalidated = false;

        // Until onFrameAvailable delivers the new drawing, the element has no texture and is not
        // ready.
        this.resetTexture();
        this.setReadyState(false);
    }

    protected void onAnimate(float localTime) {
    }

    protected void onDraw(Canvas canvas) {
    }

    /**
     * Repeating the same size keeps the existing surface and content.
     */
    public final void setLayerSize(int width, int height) {
        if (this.layerWidth == width && this.layerHeight == height) {
            return;
        }

        this.layerWidth = width;
        this.layerHeight = height;

        this.invalidateSurface();
    }
}
