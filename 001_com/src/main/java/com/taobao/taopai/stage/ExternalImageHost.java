/*
 * Presents a texture owned elsewhere as the device image source. set copies the texture id, target
 * and transform matrix into one shared Texture, and acquireImage hands out extra references to
 * that Texture.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.tixel.logging.Log;

public class ExternalImageHost extends DeviceImageHost {

  private static final String TAG = "ExternalImageHost";
  private final AtomicRefCounted<Texture> image;

  public ExternalImageHost() {
    // The reference added below is never released here, so the recycle callback only logs a
    // warning.
    this.image = new AtomicRefCounted<>(new Texture(),
        (texture, recyclePolicy) -> this.onRecycle(texture, recyclePolicy)
    );
    this.image.addRef();
    this.state = 1;
  }

  private void onRecycle(AtomicRefCounted<Texture> texture, int refctxReturnCode) {
    Log.w(TAG, "bogus recycle attempt");
  }

  @Override
  public AtomicRefCounted<Texture> acquireImage() {
    return this.image.addRef();
  }

  public void set(int target, int id, float[] matrix) {
    final Texture texture = this.image.get();
    texture.id = id;
    texture.target = target;
    texture.sampler = null;
    // Copies exactly this.matrix.length values, so the incoming array must be at least that long;
    // the sampler is cleared.
    System.arraycopy(matrix, 0, this.matrix, 0, this.matrix.length);
  }

  @Override
  public void setImageSize(int width, int height) {
    // This is a wrapper of an external image.
    // Therefore, doing nothing is an intended behavior.
  }
}
