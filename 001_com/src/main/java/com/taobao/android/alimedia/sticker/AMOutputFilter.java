/*
 * Draws a texture with a pass-through shader pair and lets the caller choose the framebuffer that
 * receives the draw. The choice is kept in slot 0 of the inherited mFrameBufferId.
 * activeFramebuffer binds a framebuffer id supplied by the caller. setColorBuffer binds the
 * inherited tmpFrameBufferId and attaches a texture to it as the color target. Drawing, sizing and
 * init all delegate to CaptureBaseFilter.
 */
package com.taobao.android.alimedia.sticker;

import android.opengl.GLES20;
import android.util.Log;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

import java.nio.FloatBuffer;

public class AMOutputFilter extends CaptureBaseFilter {
    private boolean deleteMyFBO = false;

    public void activeFramebuffer(int type, int width, int fboId) {
        // Slot 0 is updated only when the array exists. Binding happens either way, so a null
        // array still leaves fboId bound.
        if (mFrameBufferId != null && mFrameBufferId[0] != fboId) {
            mFrameBufferId[0] = fboId;
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
    }

    /**
     * Attaches the given texture as color attachment of the temporary framebuffer.
     */
    public void setColorBuffer(int type, int index, int colorBuffer) {
        // -1 means no texture, so the current framebuffer binding and slot 0 stay as they were.
        if (colorBuffer == -1) {
            return;
        }

        // Pointing slot 0 at the temporary framebuffer makes it the target that is bound and then
        // given the texture at mip level 0.
        mFrameBufferId[0] = tmpFrameBufferId;

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, colorBuffer, 0);
    }

    /**
     * The vertex shader transforms each position by positionMatrix and passes the texture
     * coordinate through. The fragment shader outputs the sampled color unchanged.
     */
    public AMOutputFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "precision mediump float;\nvarying vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer) {
        super.onDraw(textureId, cubeBuffer);
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);

        Log.e("AMOutputFilter", "onSizeChange width = " + width + ", height = " + height);
    }

    @Override
    public void onInit() {
        super.onInit();
    }
}
