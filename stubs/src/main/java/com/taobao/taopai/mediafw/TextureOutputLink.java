/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;

/**
 * Takes rendered textures from the compositor.
 */
public interface TextureOutputLink {

    void write(DefaultCommandQueue sourceQueue, AtomicRefCounted<Texture> image, long timestamp);
}
