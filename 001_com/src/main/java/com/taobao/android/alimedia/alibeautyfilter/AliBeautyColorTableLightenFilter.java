/*
 * Draws its input through a fragment shader read from the file alibeautycolortable.glsl, using a
 * colour lookup image as a second texture. The lookup bitmap is requested from BeautyResLoader
 * during onInit. Once it arrives, it becomes a GL texture that each draw binds to unit 1. The
 * strength uniAlpha is re-sent on every size change, and the lookup texture is deleted in
 * onDestroy.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;
import com.taobao.android.alimedia.opengl.TextureHelper;
import com.taobao.android.alimedia.resource.BeautyResLoader;
import com.taobao.android.alimedia.util.CaptureFileUtil;
import com.taobao.tixel.logging.Log;

import java.nio.FloatBuffer;

public class AliBeautyColorTableLightenFilter extends CaptureBaseFilter {

    /**
     * Default strength, uploaded on each onSizeChange and whenever setTexel runs after init.
     */
    protected float uniAlpha = 0.8f;
    protected int uniAlphaUniform;
    private Context context;

    protected int mInputTextureId;
    protected int colorTableUniform;
    /**
     * Stays -1 until the lookup bitmap is loaded; while it is -1, draws skip binding the lookup
     * texture.
     */
    protected int filterSourceTexture2 = -1;

    public AliBeautyColorTableLightenFilter(Context ctx) {
        super(ctx,
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                CaptureFileUtil.readShader(ctx, "alibeautycolortable.glsl"));
        // Kept for the resource load in onInit.
        this.context = ctx;
    }

    @Override
    public void onDestroy() {
        // The lookup texture is released before the base class tears down its own resources.
        TextureHelper.deleteGLTexture(filterSourceTexture2);
        super.onDestroy();
    }

    @Override
    public void onDraw(int texture, FloatBuffer cubeBuffer) {
        mInputTextureId = texture;
        super.onDraw(texture, cubeBuffer);
    }

    @Override
    protected void onDrawArraysAfter() {
        super.onDrawArraysAfter();
        // Unbinds unit 1 after drawing so the lookup texture does not stay bound.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    protected void onDrawArraysPre(FloatBuffer textureBuffer) {
        if (filterSourceTexture2 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
            GLES20.glUniform1i(colorTableUniform, 1);
        }
        super.onDrawArraysPre(textureBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
        colorTableUniform = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        uniAlphaUniform = GLES20.glGetUniformLocation(mGLProgId, "uniAlpha");

        // The texture id is set inside the success callback; a null bitmap or a failure leaves it
        // at -1, so later draws run without the lookup texture bound.
        BeautyResLoader loader = new BeautyResLoader();
        loader.load(context, new BeautyResLoader.ILoadCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                filterSourceTexture2 = TextureHelper.loadTexture(bitmap);
            }

            @Override
            public void onLoadFail(String errorStr) {
                Log.e("BeautyFilter", "load res = " + errorStr);
            }
        });
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        // Re-sends the stored strength whenever the output size changes.
        setTexel(uniAlpha);
    }

    public void setTexel(float alpha) {
        uniAlpha = alpha;
        if (isLocationInitialized()) {
            setFloat(uniAlphaUniform, uniAlpha);
        }
    }

    /**
     * Only stores the value; it reaches the shader on the next onSizeChange or setTexel call.
     */
    public void updateTexel(float alpha) {
        uniAlpha = alpha;
    }
}
