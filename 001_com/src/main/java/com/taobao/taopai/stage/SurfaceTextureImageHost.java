/*
 * Image source wrapping an external-OES texture and the SurfaceTexture that feeds it. It keeps the
 * inherited state field at 0 (no frame latched), 1 (frame latched and ready) or 2 (ready, with
 * another frame waiting). Frame-available events are handled on the command queue thread. There,
 * the first frame is latched and the callback is told that the image is ready. A later frame only
 * moves the state to 2, until doClear either latches it or drops back to not ready. Latching reads
 * the transform, applies display rotation and records the timestamp.
 */
package com.taobao.taopai.stage;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.os.Build;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.logging.Log;

public class SurfaceTextureImageHost extends DeviceImageHost implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "SurfaceTextureImageHost";

    private final DefaultCommandQueue commandQueue;
    private final OnReadyStateChangedCallback onChanged;

    /**
     * Resources to be managed
     */
    private AtomicRefCounted<Texture> texture;

    private SurfaceTexture surfaceTexture;
    private int displayRotation;
    private long timestamp;

    public void setDisplayRotation(int displayRotation) {
        this.displayRotation = displayRotation;
    }

    public SurfaceTextureImageHost(DefaultCommandQueue commandQueue, OnReadyStateChangedCallback onChanged) {
        this.commandQueue = commandQueue;
        this.onChanged = onChanged;

        Texture t = GlUtil.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        // Reference-counted: acquireImage hands out extra references, and release drops this
        // object's own reference.
        this.texture = new AtomicRefCounted<>(t, Texture.RECYCLER);

        this.surfaceTexture = new SurfaceTexture(this.texture.get().id);
        // On API 23 and later the listener gets the queue's handler, so events arrive on that
        // thread; on older versions onFrameAvailable moves them there itself.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            surfaceTexture.setOnFrameAvailableListener(this, commandQueue.getHandler());
        } else {
            surfaceTexture.setOnFrameAvailableListener(this);
        }
    }

    @Override
    @PassRef
    public AtomicRefCounted<Texture> acquireImage() {
        // The caller owns the added reference and must release it.
        return this.texture.addRef();
    }

    public void doClear() {
        // State 1 goes to 0, meaning the frame was used and the next one is awaited; state 2
        // latches the waiting frame and stays ready at 1.
        switch (state) {
            case 1:
                state = 0;
                break;
            case 2:
                doUpdate();
                state = 1;
                break;
        }
    }

    /**
     * Texture size dynamic, no control set here.
     */
    @Override
    public void setImageSize(int width, int height) {
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * @return timestamp in nanoseconds
     */
    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // handle the event on the command queue thread
        if (ThreadCompat.isCurrentThread(commandQueue.getHandler())) {
            doFrameAvailable();
        } else {
            commandQueue.enqueue(this::doFrameAvailable);
        }

    }

    private void doFrameAvailable() {
        if (null == surfaceTexture) {
            return;
        }
        switch (state) {
            // Only the move from 0 notifies the callback; the move from 1 to 2 stays silent
            // because doClear will latch that frame.
            case 0:
                doUpdate();
                state = 1;
                onChanged.onReadyStateChanged(this);
                break;
            case 1:
                state = 2;
                break;
            // A further frame before doClear leaves the state at 2 and is only logged.
            case 2:
                Log.w(TAG, "unexpected frame available event");
                break;
        }
    }

    private void doUpdate() {
        if (null == surfaceTexture) {
            return;
        }
        // Errors while latching are logged and swallowed, and callers still advance the state
        // afterwards.
        try {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(matrix);
            if (0 != displayRotation) {
                // Rotates the texture transform about the texture center (0.5, 0.5) by
                // displayRotation.
                Matrix4.preRotateZFast(matrix, 0, 0.5f, 0.5f, displayRotation);
            }
            timestamp = surfaceTexture.getTimestamp();
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }

    }

    public void release() {
        // The null checks let release run more than once without effect.
        if (null != texture) {
            texture.release();
            texture = null;
        }
        if (null != surfaceTexture) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
