package com.taobao.tixel.android.graphics;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;

/**
 * {@link SurfaceTexture} calls that differ between Android versions.
 */
public final class SurfaceTextureCompat {

    private SurfaceTextureCompat() {
    }

    /**
     * Sets the listener so that it is called on the handler's thread. Before API 21, where a
     * surface texture takes no handler, the call is posted to the handler from the thread that
     * reports the frame.
     */
    public static void setOnFrameAvailableListener(SurfaceTexture surfaceTexture,
                                                   final SurfaceTexture.OnFrameAvailableListener listener,
                                                   final Handler handler) {
        if (handler == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            surfaceTexture.setOnFrameAvailableListener(listener, handler);
        } else {
            surfaceTexture.setOnFrameAvailableListener(st -> handler.post(() -> listener.onFrameAvailable(st)));
        }
    }
}
