/* Stand-in for the capture filter kit parts the tree does not hold (com.taobao.android.alimedia.*): a plain GL ES 2 offscreen renderer. See README. */
package com.taobao.android.alimedia.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/** GL textures from bitmaps. Call on a thread with a current GL context. */
public class TextureHelper {
    /** A new 2D texture holding the bitmap, or -1 when there is none. */
    public static int loadTexture(Bitmap bitmap) {
        if (bitmap == null) {
            return -1;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return ids[0];
    }

    /** Deletes the texture; -1 (none) is ignored. */
    public static void deleteGLTexture(int texture) {
        if (texture != -1) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }
}
