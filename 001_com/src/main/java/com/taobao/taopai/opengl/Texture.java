package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.taobao.taopai.ref.AtomicRefCounted;

import java.io.Closeable;

/**
 * A texture object: its name, its target and the sampler state last set on it.
 */
public class Texture implements Closeable {

    /** Closes the texture when its last reference is released. */
    public static final AtomicRefCounted.Recycler<Texture> RECYCLER = (ref, remaining) -> {
        if (remaining == 0) {
            ref.get().close();
        }
    };

    public int id;
    public int target = GLES20.GL_TEXTURE_2D;
    /** The sampler whose parameters the texture holds now (null: none set yet). */
    public Sampler sampler;

    /** Deletes the texture object; closing twice does nothing. */
    @Override
    public void close() {
        if (id != 0) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
            id = 0;
        }
    }
}
