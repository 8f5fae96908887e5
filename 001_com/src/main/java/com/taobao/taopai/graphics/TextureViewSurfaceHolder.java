/*
 * Registers itself as a TextureView's SurfaceTexture listener and forwards the texture, wrapped in
 * a new Surface, to the inherited dispatchSurfaceChange. It does this when the texture appears,
 * when its effective size changes and when setFixedSize changes the size. A positive fixed width
 * and height override the view's display size. Otherwise the display size is used, and only a real
 * change is dispatched again.
 */
package com.taobao.taopai.graphics;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class TextureViewSurfaceHolder
    extends AbstractSurfaceHolder
    implements TextureView.SurfaceTextureListener
{
    /**
     * The size last dispatched, compared in onSurfaceTextureSizeChanged to skip dispatches that
     * would repeat it.
     */
    private int activeHeight;
    private int activeWidth;

    /**
     * Zero or negative in either dimension means no fixed size, as tested by hasFixedSize.
     */
    private int fixedHeight;
    private int fixedWidth;

    private SurfaceTexture surfaceTexture;

    public TextureViewSurfaceHolder(TextureView textureView) {
        textureView.setSurfaceTextureListener(this);
    }

    private void doDispatchSurface(SurfaceTexture surfaceTexture, int width, int height) {
        this.activeWidth = width;
        this.activeHeight = height;
        surfaceTexture.setDefaultBufferSize(this.fixedWidth, this.fixedHeight);
        dispatchSurfaceChange(new Surface(surfaceTexture), 0, width, height);
    }

    private boolean hasFixedSize() {
        return this.fixedWidth > 0 && this.fixedHeight > 0;
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int displayWidth,
                                          int displayHeight) {
        this.surfaceTexture = surfaceTexture;
        // Example: a fixed 720x1280 on a 1080x1920 view dispatches 720x1280.
        if (hasFixedSize()) {
            doDispatchSurface(surfaceTexture, this.fixedWidth, this.fixedHeight);
        } else {
            doDispatchSurface(surfaceTexture, displayWidth, displayHeight);
        }
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The null dispatch releases the surface once listeners have been told it is gone.
        dispatchSurfaceChange(null, 0, 0, 0);
        this.surfaceTexture = null;
        // Returning true leaves releasing the SurfaceTexture to the TextureView.
        return true;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int displayWidth,
                                            int displayHeight) {
        if (hasFixedSize()) {
            surfaceTexture.setDefaultBufferSize(this.fixedWidth, this.fixedHeight);
        } else if (displayWidth != this.activeWidth || displayHeight != this.activeHeight) {
            // Dispatches the texture stored in onSurfaceTextureAvailable, not the parameter.
            doDispatchSurface(this.surfaceTexture, displayWidth, displayHeight);
        }
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Reapplied on each frame update so the fixed buffer size stays in force.
        if (hasFixedSize()) {
            surfaceTexture.setDefaultBufferSize(this.fixedWidth, this.fixedHeight);
        }
    }

    @Override
    public void setFixedSize(int width, int height) {
        if (this.fixedWidth != width || this.fixedHeight != height) {
            this.fixedWidth = width;
            this.fixedHeight = height;
            SurfaceTexture surfaceTexture = this.surfaceTexture;
            if (surfaceTexture != null) {
                // A live texture is dispatched again at once with the new size; otherwise the size
                // takes effect at the next onSurfaceTextureAvailable.
                doDispatchSurface(surfaceTexture, this.fixedWidth, this.fixedHeight);
            }
        }
    }
}
