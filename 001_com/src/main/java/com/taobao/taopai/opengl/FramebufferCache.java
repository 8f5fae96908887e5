/*
 * Keeps one framebuffer object per width, height and texture-target key, created lazily and
 * reused, so rendering into a texture only re-attaches the color buffer. setColorBufferTexture2D
 * leaves that framebuffer bound with the texture on color attachment 0 and returns its id. reset
 * detaches textures from all cached framebuffers, and close deletes them and empties the cache.
 * Every call issues GL commands and needs a current context.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import androidx.collection.LongSparseArray;

import java.io.Closeable;

public class FramebufferCache
implements Closeable
{
    private final LongSparseArray<Framebuffer> cache = new LongSparseArray<Framebuffer>();

    /**
     * Size is recorded on the framebuffer but no storage is allocated; the attached texture
     * provides it.
     */
    private Framebuffer getFramebuffer(int width, int height, int textureTarget)
    {
        final long key = getConfiguration(width, height, textureTarget);

        Framebuffer framebuffer = cache.get(key);

        if (null == framebuffer) {
            final int[] fb = new int[1];
            GLES20.glGenFramebuffers(1, fb, 0);
            // TODO: check error

            framebuffer = new Framebuffer(fb[0]);
            framebuffer.width = width;
            framebuffer.height = height;

            cache.put(key, framebuffer);
        }

        return framebuffer;
    }

    @Override
    public void close()
    {
        // Collects every id first so all framebuffers are deleted in a single GL call.
        int size = cache.size();
        int[] framebuffers = new int[size];

        for (int i = 0; i < size; ++i) {
            framebuffers[i] = cache.valueAt(i).id;
        }

        GLES20.glDeleteFramebuffers(size, framebuffers, 0);

        cache.clear();
    }

    /**
     * detaches the color buffer texture from every cached framebuffer
     */
    public void reset()
    {
        // Binds each framebuffer in turn, so the last cached one remains bound afterwards.
        for (int i = 0, size = cache.size(); i < size; ++i) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, cache.valueAt(i).id);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
        }
    }

    public void setRenderOutput(int width, int height, int textureTarget, int textureId)
    {
        // TODO
    }

    public int setColorBufferTexture2D(int width, int height, int textureId)
    {
        final Framebuffer framebuffer = getFramebuffer(width, height, GLES20.GL_TEXTURE_2D);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.id);
        // TODO: check error

        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        // TODO: check error

        return framebuffer.id;
    }

    static long getConfiguration(int width, int height, int textureTarget)
    {
        // Packs the fields into one long. For 1280x720 with GL_TEXTURE_2D (0x0DE1) the key is
        // 0xDE1_02D0_0500: width in bits 0-15, height from bit 16, target from bit 32.
        return ((long) width << 0)
             + ((long) height << 16)
             + ((long) textureTarget << 32)
             ;
    }
}
