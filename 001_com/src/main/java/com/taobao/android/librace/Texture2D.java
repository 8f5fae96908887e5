/*
 * Pairs an OpenGL texture id with a native handle that nInit creates from the engine handle, and
 * keeps the texture size on the native side through nSetSize and nGetSize. Both init variants
 * first release earlier state. The boolean init generates a texture that this object owns, and the
 * four-argument init adopts an existing id without owning it. Pixel readback runs glReadPixels
 * between nBeginRead and nEndRead, and the bitmap and file helpers build on that buffer. release
 * deletes the GL texture only when owned and then frees the native handle.
 */
package com.taobao.android.librace;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Texture2D extends BaseHandle {
    public static final String TAG = "Sticker";

    /**
     * Source-retention annotation used as a group of int constants, so the values are compiled
     * into callers and leave no runtime annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OesConvStandard {
        int kUnknown = 0;
        int kITU601 = 1;
        int kITU601FullRange = 2;
        int kITU709 = 3;
    }

    /**
     * -1 means no texture. release tests mTextureId > 0, so id 0 is also treated as nothing to
     * delete.
     */
    private int mTextureId = -1;
    /**
     * Stays -1 until an init picks the external OES target or GL_TEXTURE_2D. isOes compares
     * against it, and updateWithBitmap uploads to it.
     */
    private int mTarget = -1;
    /**
     * Decides whether release deletes the GL texture. The boolean init sets it to true, the
     * four-argument init sets it to false, and setOwn overrides it.
     */
    private boolean mIsOwn = true;

    public Texture2D(long engineHandle) {
        mEngineHandle = engineHandle;
    }

    /**
     * updateWithBitmap calls this with unit 0 right before its GL upload.
     */
    public void active(int unit) {
        checkState();
        nActive(mHandle, unit);
    }

    public Point getSize() {
        checkState();

        // nGetSize fills index 0 with the width and index 1 with the height, which become the
        // point's x and y.
        int[] dimension = new int[2];
        nGetSize(mHandle, dimension);

        Point p = new Point();
        p.set(dimension[0], dimension[1]);
        return p;
    }

    public int getTextureId() {
        return mTextureId;
    }

    /**
     * Success depends only on the native handle being positive; the generated GL id itself is not
     * checked.
     */
    public boolean init(boolean isOES) {
        release();

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        mTarget = (isOES) ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        mTextureId = textures[0];

        mHandle = nInit(mEngineHandle, mTextureId, isOES);

        mIsOwn = true;
        return (mHandle > 0);
    }

    public boolean initWithBitmap(Bitmap bitmap) {
        if (!init(false)) {
            return false;
        }

        return updateWithBitmap(bitmap);
    }

    public boolean initWithSize(int width, int height, boolean isOES) {
        if (!init(isOES)) {
            return false;
        }

        // Allocates RGBA storage with null data, so the contents start undefined; nSetSize records
        // the size that later readback uses.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        nSetSize(mHandle, width, height);
        return true;
    }

    public boolean isOes() {
        return (mTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    public boolean isOwn() {
        return mIsOwn;
    }

    /**
     * Works because readToByteBuffer returns a rewound buffer of exactly w*h*4 bytes, matching the
     * 4 bytes per pixel that ARGB_8888 expects in copyPixelsFromBuffer.
     */
    public Bitmap readToBitmap() {
        checkState();

        Point dimension = getSize();
        ByteBuffer buffer = readToByteBuffer(null);
        Bitmap bitmap = Bitmap.createBitmap(dimension.x, dimension.y, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    public ByteBuffer readToByteBuffer(ByteBuffer reuse) {
        checkState();

        Point size = getSize();
        int w = size.x;
        int h = size.y;

        int bufferSize = w * h * 4;
        ByteBuffer buffer;

        // For a 640x480 texture the size is 1,228,800 bytes. A reuse buffer is kept only if its
        // capacity equals that exactly; otherwise a new direct buffer replaces it.
        if (reuse == null || bufferSize != reuse.capacity()) {
            buffer = ByteBuffer.allocateDirect(bufferSize);
        } else {
            buffer = reuse;
        }

        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Rewinding before the read makes glReadPixels fill from position 0, and rewinding after
        // lets the caller read from the start.
        buffer.rewind();

        // glReadPixels must stay between nBeginRead and nEndRead; moving it outside the bracket
        // changes what the read sees.
        nBeginRead(mHandle);

        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

        nEndRead(mHandle);

        buffer.rewind();

        return buffer;
    }

    @Override
    public void release() {
        // An adopted texture (mIsOwn false) is left for its owner to delete. The id resets to -1
        // so a second release skips the delete.
        if (mIsOwn) {
            if (mTextureId > 0) {
                RaceUtil.deleteTexture(mTextureId);
                mTextureId = -1;
            }
        }

        // nRelease runs before super.release, while the handle is still set.
        if (isValid()) {
            nRelease(mHandle);
        }

        super.release();
    }

    /**
     * Replaces any existing file and creates missing parent directories. Failures of delete or
     * createNewFile are only logged before the stream opens. A path with no parent makes
     * getParentFile() null, and the resulting exception is printed and yields false. The outer
     * finally recycles the bitmap on every path after it was read.
     */
    public boolean saveToFile(String path, Bitmap.CompressFormat format, int quality) {
        Bitmap bmp = readToBitmap();

        if (bmp == null) {
            return false;
        }

        try {
            File file = new File(path);
            if (file.exists()) {
                if (!file.delete()) {
                    Log.e(TAG, "delete() FAIL:" + file.getAbsolutePath());
                }
            }

            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (!file.createNewFile()) {
                Log.e(TAG, "createNewFile() FAIL:" + file.getAbsolutePath());
            }
            
            FileOutputStream out = new FileOutputStream(file);

            BufferedOutputStream bos   = new BufferedOutputStream(out);

            try {
                bmp.compress(format, quality, bos);

                out.flush();
            } finally {
                // Closing the buffered stream also closes the FileOutputStream it wraps.
                bos.close();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bmp.recycle();
        }

        return false;
    }

    public void setOwn(boolean own) {
        mIsOwn = own;
    }

    public boolean updateWithBitmap(Bitmap bitmap) {
        checkState();
        active(0);

        // A bitmap with zero width or height returns false after active(0) but before any upload,
        // so the stored size stays unchanged.
        if (bitmap.getWidth() * bitmap.getHeight() == 0) {
            return false;
        }

        // Uploads to mip level 0 of the current target; nSetSize then records the bitmap's
        // dimensions for later readback.
        GLUtils.texImage2D(mTarget, 0, bitmap, 0);

        nSetSize(mHandle, bitmap.getWidth(), bitmap.getHeight());
        return true;
    }

    /**
     * The caller supplies the size because no GL query is made for an adopted id. mIsOwn false
     * keeps release from deleting the texture.
     */
    public boolean init(int textureId, int width, int height, boolean isOES) {
        release();

        mTarget = (isOES) ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        mTextureId = textureId;

        mHandle = nInit(mEngineHandle, mTextureId, isOES);

        mIsOwn = false;
        nSetSize(mHandle, width, height);

        return (mHandle > 0);
    }

    /**
     * Each native method except nInit takes the handle that nInit returned.
     */
    private native void nActive(final long handle, int unit);

    private native void nBeginRead(final long handle);

    private native void nEndRead(final long handle);

    private native void nGetSize(final long handle, int[] dimension);

    private native long nInit(final long engineHandle, int textureHandle, boolean isOES);

    private native void nRelease(final long handle);

    private native void nSetSize(final long handle, int width, int height);
}
