package com.taobao.tixel.api.stage.compat;

import androidx.annotation.Nullable;

/**
 * The picture the composition starts from: a GL texture or a camera frame.
 */
public interface TextureLayer extends Layer {

    void setSize(int width, int height);

    /**
     * @param name      the texture's GL name
     * @param target    the texture's GL target
     * @param transform the texture coordinate transform (4x4); null for none
     */
    void setTexture(int name, int target, @Nullable float[] transform);

    /** A camera frame (NV21) instead of a texture. */
    void setCameraData(byte[] data, int width, int height, boolean inputVFlip);
}
