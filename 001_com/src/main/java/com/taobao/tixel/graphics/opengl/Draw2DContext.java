/*
 * Abstract 2D drawing context: subclasses implement close and doDrawRect, and image formats are
 * given as int constants.
 */
package com.taobao.tixel.graphics.opengl;

import java.io.Closeable;
import java.nio.ByteBuffer;

public abstract class Draw2DContext implements Closeable {

    /**
     * Narrowed so that close throws no checked exception.
     */
    @Override
    public abstract void close();

    public static final int IMAGE_FORMAT_NONE = 0;
    public static final int IMAGE_FORMAT_RGBA = 1;
    public static final int IMAGE_FORMAT_YCbCr420SP_IN_RGBA = 2;

    /**
     * A no-op kept for callers; subclasses may override it.
     */
    @Deprecated
    public void doSetOutputLayout(int buffer, int width, int height) {

    }

    public abstract void doDrawRect(ByteBuffer byteBuffer);


}
