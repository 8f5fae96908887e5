/*
 * Creates OpenGL ES 2.0 vertex buffers and textures from float arrays, NIO buffers, bitmaps and
 * NV21 frame data. The methods prefixed "do" issue GL calls at once, so they must run on the
 * thread where the GL context is current, normally the command queue's thread. fromFloatArray
 * instead returns an ArrayBuffer at once and posts the buffer generation and upload to the command
 * queue, so its id is only set when that queued command runs. Bitmaps requested by name are loaded
 * through the bitmap loader, blocking until ready, and released after upload.
 */
package com.taobao.taopai.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.tixel.api.media.android.BitmapLoader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class BufferFactory {

    private static final String TAG = "BufferFactory";

    private final BitmapLoader bitmapLoader;
    private final DefaultCommandQueue commandQueue;

    public BufferFactory(DefaultCommandQueue commandQueue, BitmapLoader bitmapLoader) {
        this.commandQueue = commandQueue;
        this.bitmapLoader = bitmapLoader;
    }

    /**
     * Generates a buffer name, binds it and uploads the floats at 4 bytes each with static-draw
     * usage, leaving it bound to GL_ARRAY_BUFFER; for example, 8 floats become 32 bytes.
     */
    private void doUpload(ArrayBuffer buffer, float[] array) {
        int[] tmp = new int[1];
        GLES20.glGenBuffers(1, tmp, 0);
        buffer.id = tmp[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer.id);
        FloatBuffer b = FloatBuffer.wrap(array);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, array.length * 4, b, GLES20.GL_STATIC_DRAW);
    }

    /**
     * Expects NV21 layout: a full-size Y plane of width*height bytes, then interleaved chroma at
     * half size in each direction. Y goes into output[0] as one-byte LUMINANCE texels. Chroma goes
     * into output[1] as two-byte LUMINANCE_ALPHA texels of width/2 by height/2. For 640x480, Y
     * takes 307200 bytes and chroma is 320x240 texels, 153600 bytes. Unpack alignment 1 lets rows
     * whose byte width is not a multiple of 4 be read tightly.
     */
    private void doUploadNV21(Texture[] output, @PassRef AtomicRefCounted<ByteBuffer> input, int width, int height) {
        // 上传视频纹理
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);

        int[] tmp = new int[2];
        GLES20.glGenTextures(2, tmp, 0);
        output[0].id = tmp[0];
        output[1].id = tmp[1];

        ByteBuffer uploadBuffer = input.get();
        int position = uploadBuffer.position();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, output[0].id);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, uploadBuffer);

        // Moves past the Y plane so the second upload reads the chroma bytes that start at
        // width*height.
        uploadBuffer.position(position + (width * height));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, output[1].id);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width / 2, height / 2, 0, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, uploadBuffer);

        // Restores the caller's position so the upload leaves the buffer's view as it was.
        uploadBuffer.position(position);

        // The reference was handed over by the caller (@PassRef), so it is released here once both
        // uploads have read the data.
        input.release();
    }

    public ArrayBuffer doCreateArrayBuffer(float[] array) {
        return doCreateArrayBuffer(FloatBuffer.wrap(array));
    }

    /**
     * The byte size for a FloatBuffer is its remaining floats times 4, so 16 floats give 64 bytes.
     * For any other Buffer type, its remaining count is taken as the byte count.
     */
    public ArrayBuffer doCreateArrayBuffer(Buffer data) {
        ArrayBuffer buffer = new ArrayBuffer(commandQueue);

        int[] tmp = new int[1];
        GLES20.glGenBuffers(1, tmp, 0);
        buffer.id = tmp[0];
        int size = data instanceof FloatBuffer ? data.remaining() * 4 : data.remaining();
        buffer.doUpdate(data, size, GLES20.GL_STATIC_DRAW);

        return buffer;
    }

    /**
     * Reserves size bytes with no contents (null data) under the given usage, for filling later.
     */
    public ArrayBuffer doCreateArrayBuffer(int size, int usage) {
        ArrayBuffer buffer = new ArrayBuffer(commandQueue);

        int[] tmp = new int[1];
        GLES20.glGenBuffers(1, tmp, 0);
        buffer.id = tmp[0];

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer.id);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, size, null, usage);

        return buffer;
    }

    /**
     * Returns the luma texture at index 0 and the interleaved chroma texture at index 1, and takes
     * ownership of input.
     */
    public Texture[] doCreateNV21(@PassRef AtomicRefCounted<ByteBuffer> input, int width, int height) {
        Texture[] output = { new Texture(), new Texture() };
        doUploadNV21(output, input, width, height);

        return output;
    }

    /**
     * Leaves the new texture bound to GL_TEXTURE_2D on the active unit and sets no filter or wrap
     * parameters.
     */
    public Texture doCreateTexture(Bitmap bitmap) {
        // create a new texture
        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);

        // bind to the texture in OpenGL
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);

        // load the bitmap into the bound texture
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        Texture texture = new Texture();
        texture.id = textureIds[0];

        return texture;
    }

    /**
     * blockingGet waits for the load to finish; the finally block releases the handle even if the
     * upload throws.
     */
    public Texture doCreateTexture(String name) throws Exception {
        Object handle = bitmapLoader.loadBitmap(name).blockingGet();
        Bitmap bitmap = bitmapLoader.getBitmap(handle);
        try {
            return doCreateTexture(bitmap);
        } finally {
        	bitmapLoader.releaseBitmap(handle);
    	}
    }

    /**
     * The buffer is returned before its upload has run. The array is not copied, so whatever it
     * holds when the queued command runs is what gets uploaded.
     */
    public ArrayBuffer fromFloatArray(final float[] array) {
        final ArrayBuffer buffer = new ArrayBuffer(commandQueue);
        commandQueue.enqueue(new Runnable() {
            @Override
            public void run() {
            	doUpload(buffer, array);
            }
        });

        return buffer;
    }
}
