/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * An output whose frames arrive on a SurfaceTexture bound to a texture.
 */
public interface SurfaceTextureSourcePort extends ProducerPort {

    /** Latches the next frame into the texture; false when none is ready. */
    boolean acquireNextImage();

    int getTexture();

    long getTimestamp();

    float[] getTransformMatrix();
}
