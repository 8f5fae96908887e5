package com.taobao.taopai.stage;

import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;

/**
 * The compositor's source image on the device: a texture and its texture transform.
 * <p>
 * {@link #state} is 0 while no image is present; subclasses set it to 1 (or more) once one is.
 */
public abstract class DeviceImageHost {

    /** 0: no image; other values are the subclass's. */
    protected int state;

    /** The 4x4 column-major texture transform of the current image. */
    protected final float[] matrix = new float[16];

    protected DeviceImageHost() {
        android.opengl.Matrix.setIdentityM(matrix, 0);
    }

    /** A new reference to the current texture; the caller releases it. */
    public abstract AtomicRefCounted<Texture> acquireImage();

    /** The size the compositor renders the source at. */
    public abstract void setImageSize(int width, int height);

    /** True once an image is present. */
    public boolean isReady() {
        return state != 0;
    }

    /** True while the current image has not been consumed (cleared) yet. */
    public boolean isDirty() {
        return state != 0;
    }

    public float[] getMatrix() {
        return matrix;
    }
}
