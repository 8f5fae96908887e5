/*
 * Describes a GL program by three int tables: vertex attributes, samplers, and a flat uniform
 * descriptor array of five-int records, from which the number of uniform blocks is derived. It
 * also holds the program id. close hands deletion of the program to the release queue, and uniform
 * locations are read and written inside the shared descriptor array.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import java.io.Closeable;

/**
 * represents a configuration of programmable stages
 */
public class Pipeline implements Closeable
{
    /** sampler 0 unit */
    static final int I_SAMPLER_UNIT = 0;
    static final int I_SAMPLER_TARGET = 1;

    /** attrib 0 location */
    static final int I_ATTRIB_LOCATION= 0;
    /** attrib 1 size */
    static final int I_ATTRIB_SIZE = 1;
    /** attrib 2 type */
    static final int I_ATTRIB_TYPE = 2;
    /** attrib 3 stride */
    static final int I_ATTRIB_STRIDE = 3;
    /** attrib 4 offset */
    static final int I_ATTRIB_OFFSET = 4;

    /**
     * Field offsets within each five-int uniform record; UNIFORM_DESCRIPTOR_LENGTH is the record
     * stride.
     */
    static final int I_UNIFORM_BLOCK = 1;
    static final int I_UNIFORM_LOCATION = 0;
    static final int I_UNIFORM_TYPE = 2;
    static final int I_UNIFORM_COUNT = 3;
    static final int I_UNIFORM_OFFSET = 4;
    static final int UNIFORM_DESCRIPTOR_LENGTH = 5;

    /**
     * Byte size of a 4x4 float matrix: 16 floats of 4 bytes each.
     */
    public static final int MAT4_SIZE = 16 * 4;

    public final int mode = GLES20.GL_TRIANGLE_STRIP;

    private final DefaultCommandQueue releaseQueue;

    /**
     * 0. GLenum GL_TEXTURE0
     * 1. GLenum GL_TEXTURE_2D
     */
    public final int[][] samplerList;

    /**
     * 0. location
     * 1. size
     * 2. type
     * 3. stride
     * 4. offset
     */
    public final int[][] attribList;

    /**
     * 0. location
     * 1. uniform block index
     * 2. type
     * 3. count
     * 4. offset
     */
    public final int[] uniformDescriptorList;
    public final int uniformBlockCount;

    /**
     * pipeline identifier
     */
    int id;

    static final int EMPTY_INTV[] = new int[0];

    public Pipeline(DefaultCommandQueue releaseQueue, int attribList[][], int samplerList[][], int uniformDescriptorList[])
    {
        this.releaseQueue = releaseQueue;
        this.uniformDescriptorList = uniformDescriptorList;
        this.samplerList = samplerList;
        this.attribList = attribList;
        this.uniformBlockCount = getUniformBlockCount(uniformDescriptorList);
    }

    private void doClose()
    {
        // An id of 0 means no program. Resetting it makes any later close skip deletion.
        if (0 != this.id) {
            GLES20.glDeleteProgram(this.id);
            this.id = 0;
        }
    }

    static int getUniformBlockCount(int uniforms[])
    {
        int uniformBlockCount = 0;
        // Steps one record at a time and keeps the largest block index. Indices 0 and 2 give a
        // count of 3, and an empty array still gives 1.
        for (int i = 0; i < uniforms.length; i += 5) {
            final int blkIndex = uniforms[i + 1];
            uniformBlockCount = Math.max(uniformBlockCount, blkIndex);
        }
        return uniformBlockCount + 1;
    }

    @Override
    public void close() {
        // Deletion is queued so that glDeleteProgram runs on the release queue's thread rather
        // than on the caller's.
        this.releaseQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                doClose();
            }
        });
    }

    public int getUniformLocation(int index) {
        // The index counts uniforms, not ints; uniform 2 reads element 2·5 + 0 = 10.
        return this.uniformDescriptorList[index * UNIFORM_DESCRIPTOR_LENGTH + I_UNIFORM_LOCATION];
    }

    void setUniformLocation(int index, int location) {
        // Writes into the descriptor array passed to the constructor, which is held by reference;
        // getUniformLocation reads it back from there.
        this.uniformDescriptorList[index * UNIFORM_DESCRIPTOR_LENGTH + I_UNIFORM_LOCATION] = location;
    }
}
