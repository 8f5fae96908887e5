/* Stand-in for the capture filter kit parts the tree does not hold (com.taobao.android.alimedia.*): a plain GL ES 2 offscreen renderer. See README. */
package com.taobao.android.alimedia.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/** Turns the camera's external (OES) texture into a 2D texture, applying the camera's texture matrix. */
public class CaptureOESFilter extends CaptureBaseFilter {
    private static final String VERTEX =
            "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 positionMatrix;\n"
                    + "uniform mat4 textureMatrix;\nvarying vec2 textureCoordinate;\nvoid main()\n{\n"
                    + "    gl_Position = positionMatrix * position;\n"
                    + "    textureCoordinate = (textureMatrix * inputTextureCoordinate).xy;\n}";
    private static final String FRAGMENT =
            "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 textureCoordinate;\n"
                    + "uniform samplerExternalOES inputImageTexture;\nvoid main()\n{\n"
                    + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    private int textureMatrixUniform;

    public CaptureOESFilter() {
        super(VERTEX, FRAGMENT);
    }

    @Override
    public void onInit() {
        super.onInit();
        textureMatrixUniform = GLES20.glGetUniformLocation(mGLProgId, "textureMatrix");
    }

    @Override
    protected int getInputTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    protected void onDrawArraysPre(FloatBuffer textureBuffer) {
        if (textureMatrixUniform >= 0) {
            GLES20.glUniformMatrix4fv(textureMatrixUniform, 1, false, textureMatrix, 0);
        }
    }
}
