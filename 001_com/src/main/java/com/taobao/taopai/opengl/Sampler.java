/*
 * Holds one fixed set of GL texture filter and wrap modes; two shared instances cover linear and
 * nearest filtering, both clamped to the edge, and DEFAULT is the linear one.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

/**
 * Texture filtering and wrapping. Samplers are compared by identity, so use the shared ones.
 */
public final class Sampler {

    public static final Sampler LINEAR_CLAMP_TO_EDGE = new Sampler(
            GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);

    public static final Sampler NEAREST_CLAMP_TO_EDGE = new Sampler(
            GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);

    /**
     * The same object as LINEAR_CLAMP_TO_EDGE, so identity checks treat the two as one sampler.
     */
    public static final Sampler DEFAULT = LINEAR_CLAMP_TO_EDGE;

    public final int minFilter;
    public final int magFilter;
    public final int wrapS;
    public final int wrapT;

    public Sampler(int minFilter, int magFilter, int wrapS, int wrapT) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }
}
