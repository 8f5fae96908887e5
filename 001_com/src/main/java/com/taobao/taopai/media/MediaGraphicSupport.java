/*
 * Supplies a full-screen quad and a shader pipeline description for drawing semi-planar YCbCr
 * 4:2:0 images with OpenGL ES 2.0. The quad's interleaved layout matches the attribute stride and
 * offsets declared by the pipeline.
 */
package com.taobao.taopai.media;

import android.opengl.GLES20;

import com.taobao.taopai.opengl.PipelineBuilder;

public class MediaGraphicSupport {

    /**
     * Four vertices of four floats each (x, y, u, v). Positions span clip space -1..1 and texture
     * coordinates span 0..1. A new array is returned per call, so callers may modify it.
     */
    public static float[] newUnitRect() {
        return new float[]{
            // 1st vertex
            -1.f, -1.f,
            // tex coord
            0.f, 0.f,
            // 2nd vertex
            -1.f, +1.f,
            // tex coord
            0.f, 1.f,
            // 3rd vertex
            +1.f, -1.f,
            // tex coord
            1.f, 0.f,
            // 4th vertex
            +1.f, +1.f,
            // tex coord
            1.f, 1.f,
        };
    }

    public static PipelineBuilder newYCbCr420SemiPPipeline() {
        // A stride of 16 bytes is four floats per vertex: position reads floats 0-1, and the
        // texture coordinate starts at byte 8. The Y plane binds to sampler unit 0 and the CrCb
        // plane to unit 1. The three mat4 uniforms sit at byte offsets 0, 64 and 128, each 64
        // bytes long.
        return new PipelineBuilder()
            .addVertexShader("YCrCbSemiPlanar.vsh")
            .addFragmentShader("YCrCbSemiPlanar.fsh")
            .addAttrib("aPosition", 0, 2, GLES20.GL_FLOAT, 4 * 4, 0)
            .addAttrib("aTexCoord", 1, 2, GLES20.GL_FLOAT, 4 * 4, 2 * 4)
            .addSampler(0, GLES20.GL_TEXTURE_2D, "sImageY")
            .addSampler(1, GLES20.GL_TEXTURE_2D, "sImageCrCb")
            .addUniform("uMVP", GLES20.GL_FLOAT_MAT4, 1, 0)
            .addUniform("uMatrixYImage", GLES20.GL_FLOAT_MAT4, 1, 64)
            .addUniform("uMatrixChromaImage", GLES20.GL_FLOAT_MAT4, 1, 128)
            ;
    }
}
