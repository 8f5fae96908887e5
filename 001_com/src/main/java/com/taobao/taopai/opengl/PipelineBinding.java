/*
 * Holds per-draw binding state sized from a Pipeline: one float view and one offset per uniform
 * block, and one sampler and one texture per sampler slot. The uniform put methods move a block's
 * float view to a byte offset divided by 4 and write floats there. The view must first be attached
 * with setUniformBuffer.
 */
package com.taobao.taopai.opengl;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * carries the uniform buffers, samplers and textures to bind to a pipeline.
 */
public class PipelineBinding
{
    final FloatBuffer[] uniformBufferF;
    final int[] uniformBufferOffset;
    final Sampler samplerList[];
    final Texture textureList[];

    public PipelineBinding(Pipeline pipeline)
    {
        // Sized by the pipeline's block count, so valid block indices run from 0 to
        // uniformBlockCount − 1.
        this.uniformBufferF = new FloatBuffer[pipeline.uniformBlockCount];
        this.uniformBufferOffset = new int[pipeline.uniformBlockCount];
        this.samplerList = new Sampler[pipeline.samplerList.length];
        for (int i = 0; i < samplerList.length; ++i) {
            // Every sampler slot starts as Sampler.DEFAULT, while texture slots start null.
            samplerList[i] = Sampler.DEFAULT;
        }
        this.textureList = new Texture[pipeline.samplerList.length];
    }

    public void putUniform1f(int blockIndex, int offset, float value)
    {
        // Null until setUniformBuffer has attached a buffer to this block. The byte offset becomes
        // a float position, so offset 16 writes float 4, and an offset that is not a multiple of 4
        // is truncated.
        final FloatBuffer fb = this.uniformBufferF[blockIndex];
        ((Buffer) fb).position(offset / 4);
        fb.put(value);
    }

    public void putUniform4f(int blockIndex, int offset, float v0, float v1, float v2, float v3)
    {
        final FloatBuffer fb = this.uniformBufferF[blockIndex];
        ((Buffer) fb).position(offset / 4);
        fb.put(v0);
        fb.put(v1);
        fb.put(v2);
        fb.put(v3);
    }

    public void putUniformData(int blockIndex, int offset, float[] data)
    {
        final FloatBuffer fb = this.uniformBufferF[blockIndex];
        ((Buffer) fb).position(offset / 4);
        // Writes all of data from the float position, which must leave room for data.length
        // floats.
        fb.put(data);
    }

    public void setSampler(int samplerIndex, @NonNull Sampler sampler)
    {
        this.samplerList[samplerIndex] = sampler;
    }

    public void setSamplers(@NonNull Sampler sampler)
    {
        for (int i = 0; i < this.samplerList.length; ++i) {
            this.samplerList[i] =  sampler;
        }
    }

    public void setTexture(int index, Texture tex)
    {
        this.textureList[index] = tex;
    }

    public void setTextures(Texture v[], int off)
    {
        for (int i = 0; i < this.textureList.length; ++i) {
            // Copies textureList.length entries starting at v[off], so v needs at least off plus
            // that many elements.
            this.textureList[i] = v[off + i];
        }
    }

    public void setUniformBuffer(int blockIndex, ByteBuffer buffer) {
        // The float view starts at the buffer's current position and takes its current byte order;
        // writes through it land in the given buffer.
        this.uniformBufferF[blockIndex] = buffer.asFloatBuffer();
    }

    public void setUniformBufferOffset(int blockIndex, int offset) {
        this.uniformBufferOffset[blockIndex] = offset;
    }
}
