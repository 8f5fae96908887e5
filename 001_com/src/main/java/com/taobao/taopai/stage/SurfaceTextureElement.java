/*
 * Texture element fed by a SurfaceTexture that it builds on its own GL texture while attached to a
 * stage. The surface texture is published through the holder, and each time change latches the
 * newest frame and passes it to the native element as an external-OES texture with its transform.
 * Frame-available events are only forwarded to the optional listener and do not update the
 * texture.
 */
package com.taobao.taopai.stage;

import android.graphics.SurfaceTexture;
import android.opengl.GLES10;
import android.opengl.GLES11Ext;

import androidx.annotation.Nullable;

import com.taobao.taopai.graphics.SurfaceTextureHolder;

public class SurfaceTextureElement extends TextureElement implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * 4x4 transform buffer reused by every update.
     */
    private final float[] matrix = new float[16];

    private final SurfaceTextureHolder holder;
    private SurfaceTexture surfaceTexture;
    private int texture;

    // alternative onFrameAvailable receiver
    private final SurfaceTexture.OnFrameAvailableListener frameAvailableListener;

    public SurfaceTextureElement(SurfaceTextureHolder holder, @Nullable SurfaceTexture.OnFrameAvailableListener frameAvailableListener) {
        this.holder = holder;
        this.frameAvailableListener = frameAvailableListener;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public long getTimestamp() {
        // Long.MIN_VALUE means no surface texture exists, that is, before attach or after detach.
        return null != surfaceTexture ? surfaceTexture.getTimestamp() : Long.MIN_VALUE;
    }

    @Override
    protected void onAttachStage() {
        super.onAttachStage();

        final int[] textures = new int[1];
        GLES10.glGenTextures(1, textures, 0);
        texture = textures[0];

        surfaceTexture = new SurfaceTexture(texture);
        surfaceTexture.setOnFrameAvailableListener(this);

        // make the surface texture attached to the stage
        holder.setSurfaceTexture(surfaceTexture);
    }

    @Override
    protected void onDetachStage() {
        // detach the surface texture from the stage
        holder.setSurfaceTexture(null);

        // The holder is cleared first, so the surface texture is no longer published when it is
        // released; the GL texture is deleted after that.
        surfaceTexture.release();
        surfaceTexture = null;

        final int[] textures = new int[1];
        textures[0] = texture;
        GLES10.glDeleteTextures(1, textures, 0);

        // Clears the element's texture so it no longer points at the deleted texture id.
        resetTexture();

        super.onDetachStage();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (null != frameAvailableListener) {
            frameAvailableListener.onFrameAvailable(surfaceTexture);
        }
    }

    @Override
    protected void onTimeChanged(float time) {
        update();
    }

    public void update() {
        // Time changes outside the attached period are ignored.
        if (null == surfaceTexture) {
            return;
        }

        // update the texture from the surface texture
        surfaceTexture.updateTexImage();
        // Read after updateTexImage because the transform belongs to the frame that was just
        // latched.
        surfaceTexture.getTransformMatrix(matrix);

        // update the element's texture
        setTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture, matrix);
    }
}
