/*
 * Draws one pass as a four-vertex triangle strip with a pipeline, its bindings and a vertex
 * buffer, all driven through a command queue. The public setters post their state changes to the
 * queue, so they take effect in order with queued draws. The methods prefixed "do" make GL calls
 * directly and must run on the queue thread. enqueue leads to doDrawAndCommit, which makes the
 * output current, binds the framebuffer and viewport, binds uniforms, textures and attributes,
 * draws, and then commits. The sampler last applied is recorded on each texture so that repeat
 * glTexParameteri calls are skipped.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.taobao.taopai.tracking.Trackers;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

public class DrawPass {

    /**
     * Shared by every instance, so a null texture is reported at most once per process.
     */
    private static boolean sNullTextureErrorReported = false;

    private final Pipeline pipeline;
    private final PipelineBinding pipelineBinding;
    private final DefaultCommandQueue commandQueue;

    /**
     * 顶点数据
     */
    protected ArrayBuffer arrayBuffer;

    public DrawPass(DefaultCommandQueue commandQueue, Pipeline pipeline) {
        this.commandQueue = commandQueue;
        this.pipeline = pipeline;
        this.pipelineBinding = new PipelineBinding(pipeline);
    }

    /**
     * uniformDescriptorList is flat, with five ints per uniform: location, uniform buffer index,
     * GL type, element count and byte offset. Types other than float scalars, vectors and matrices
     * are passed over by the switch. Each samplerList entry holds a GL_TEXTUREn unit enum and a
     * texture target, matched by index to binding.textureList. A missing texture leaves that unit
     * with whatever was bound and sends a report. Each attribList entry holds index, size, type,
     * stride and byte offset within attributeData.
     */
    public static void doBindPipeline(Pipeline pipeline, PipelineBinding binding, ArrayBuffer attributeData) {
        GLES20.glUseProgram(pipeline.id);

        final int[] uniformDescriptorList = pipeline.uniformDescriptorList;
        for (int i = 0; i < uniformDescriptorList.length; i += 5) {
            int location = uniformDescriptorList[i + 0];
            int uniformBufIndex = uniformDescriptorList[i + 1];
            int type = uniformDescriptorList[i + 2];
            int count = uniformDescriptorList[i + 3];
            int offset = uniformDescriptorList[i + 4];
            FloatBuffer buffer = binding.uniformBufferF[uniformBufIndex];

            // 字节偏移换算为 float 下标
            buffer.position((binding.uniformBufferOffset[uniformBufIndex] + offset) / 4);

            switch (type) {
                case GLES20.GL_FLOAT:
                    GLES20.glUniform1fv(location, count, buffer);
                    break;

                case GLES20.GL_FLOAT_VEC2:
                    GLES20.glUniform2fv(location, count, buffer);
                    break;

                case GLES20.GL_FLOAT_VEC3:
                    GLES20.glUniform3fv(location, count, buffer);
                    break;

                case GLES20.GL_FLOAT_VEC4:
                    GLES20.glUniform4fv(location, count, buffer);
                    break;

                case GLES20.GL_FLOAT_MAT2:
                    GLES20.glUniformMatrix2fv(location, count, false, buffer);
                    break;

                case GLES20.GL_FLOAT_MAT3:
                    GLES20.glUniformMatrix3fv(location, count, false, buffer);
                    break;

                case GLES20.GL_FLOAT_MAT4:
                    GLES20.glUniformMatrix4fv(location, count, false, buffer);
                    break;
            }
        }

        for (int i = 0; i < pipeline.samplerList.length; i++) {
            int[] item = pipeline.samplerList[i];

            int textureUnit = item[0];
            int target = item[1];

            Texture texture = binding.textureList[i];
            Sampler sampler = binding.samplerList[i];

            GLES20.glActiveTexture(textureUnit);

            if (texture == null) {
                sendNullTextureError(binding.textureList);
            } else {
                GLES20.glBindTexture(target, texture.id);
                doUpdateSampler(target, texture, sampler);
            }

        }

        // glVertexAttribPointer takes its offset from the buffer bound to GL_ARRAY_BUFFER at call
        // time, so the bind must come first.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, attributeData.id);

        for (int i = 0; i < pipeline.attribList.length; i++) {
            final int[] item = pipeline.attribList[i];

            final int index = item[0];
            final int size = item[1];
            final int type = item[2];
            final int stride = item[3];
            final int offset = item[4];

            GLES20.glEnableVertexAttribArray(index);
            GLES20.glVertexAttribPointer(index, size, type, false, stride, offset);
        }
    }

    /**
     * Resets array, element and framebuffer bindings to 0. It disables attribute arrays 0 to 7 and
     * unbinds 2D textures on units 0 to 7, leaving unit 7 active.
     */
    public static void doClear() {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        for (int i = 0; i < 8; ++i) {
            GLES20.glDisableVertexAttribArray(i);
        }

        for (int i = 0; i < 8; ++i) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    /**
     * Returns early when the sampler is already applied. Otherwise it binds the texture to its own
     * target on the active unit, which stays bound afterwards.
     */
    public static void doUpdateSampler(Texture texture, Sampler sampler) {
        if (texture.sampler == sampler) {
            return;
        }

        GLES20.glBindTexture(texture.target, texture.id);

        doUpdateSampler(texture.target, texture, sampler);
    }

    private static void sendNullTextureError(Texture[] textureList) {
        // 只上报一次，重复上报没有意义
        if (sNullTextureErrorReported) {
            return;
        }
        sNullTextureErrorReported = true;

        // The lambda defers building the texture list string until the tracker asks for it.
        Trackers.TRACKER.sendMessage("NULL_TEXTURE", null, null, () -> {
            return Arrays.toString(textureList);
        });
    }

    public void doDraw(OutputSpec outputSpec) {

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputSpec.framebuffer);

        GLES20.glViewport(outputSpec.viewportX, outputSpec.viewportY, outputSpec.viewportWidth, outputSpec.viewportHeight);

        DrawPass.doBindPipeline(pipeline, pipelineBinding, arrayBuffer);

        // Four vertices as a strip form a quad, so arrayBuffer needs at least four vertices in the
        // pipeline's attribute layout.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Both surface calls check the thread, so this must run on the queue thread. enqueue ensures
     * that, and the draw has to sit between making the output current and committing it.
     */
    public void doDrawAndCommit(OutputSpec spec) {

        commandQueue.setCurrentSurface(spec.output);

        doDraw(spec);

        commandQueue.commit(spec.output);
    }

    public void doSetTexture(int index, Texture texture) {
        pipelineBinding.setTexture(index, texture);
    }

    public void enqueue(OutputSpec spec) {
        commandQueue.enqueue(() -> doDrawAndCommit(spec));
    }

    /**
     * Assigning on the queue thread keeps arrayBuffer written and read on the same thread as
     * draws, and orders the change with them.
     */
    public void setArrayBuffer(ArrayBuffer buffer) {
        commandQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                arrayBuffer = buffer;
            }
        });
    }

    public void setSamplers(Sampler sampler) {
        commandQueue.enqueue(() -> pipelineBinding.setSamplers(sampler));
    }

    public void setTexture(int index, Texture texture) {
        commandQueue.enqueue(() -> doSetTexture(index, texture));
    }

    public void setTextures(Texture[] textureList, int offset) {
        commandQueue.enqueue(() -> pipelineBinding.setTextures(textureList, offset));
    }

    /**
     * The buffer is always bound at uniform buffer slot 0.
     */
    public void setUniformBuffer(ByteBuffer buffer) {
        commandQueue.enqueue(() -> pipelineBinding.setUniformBuffer(0, buffer));
    }

    /**
     * Compares samplers by reference. The sampler is recorded on the shared texture object, so
     * later binds of that texture in any pass skip these calls.
     */
    public static void doUpdateSampler(int target, Texture texture, Sampler sampler) {
        if (texture.sampler == sampler) {
            return;
        }

        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, sampler.minFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, sampler.magFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, sampler.wrapS);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, sampler.wrapT);

        texture.sampler = sampler;
    }
}
