package com.taobao.android.librace;

import android.opengl.GLES20;

/**
 * GL helpers of the media engine.
 */
public class RaceUtil {

    /** Deletes a GL texture of the current context. */
    public static void deleteTexture(int textureId) {
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }
}
