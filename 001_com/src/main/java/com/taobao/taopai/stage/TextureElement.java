/*
 * Java peer of a native texture element. Every setter forwards to a native call with nPtr. Native
 * code drives the element back through handleMessage, which sends time changes, stage attach and
 * stage detach to overridable hooks. Each time value arrives packed as raw float bits in the
 * message's arg1.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.taobao.taopai.annotation.CalledByNative;
import com.taobao.tixel.logging.Log;

import java.io.File;

public class TextureElement extends Element implements Handler.Callback {
    private static final String TAG = "TextureElement";

    private static final int WHAT_TIME_CHANGED = 0;
    private static final int WHAT_ATTACH_STAGE = 1;
    private static final int WHAT_DETACH_STAGE = 2;

    @Override
    long doInitialize() {
        // Creates the native peer holding a reference to this object, and returns its pointer to
        // Element's initialization.
        return nInitialize(this);
    }

    public void setTexture(int target, int textureId, float[] matrix, boolean horizontalFlip) {
        nSetTexture(nPtr, target, textureId, matrix, horizontalFlip);
    }

    public void setTexture(int target, int textureId, float[] matrix) {
        // Defaults to no horizontal flip.
        setTexture(target, textureId, matrix, false);
    }

    /**
     * Assign a bitmap to the texture element.
     * 
     * @param bitmap the bitmap, can be null to used as a reset
     */
    public void setBitmap(@Nullable Bitmap bitmap) {
        nSetBitmap(nPtr, bitmap);
    }

    /**
     * Set the alpha value of the texture element.
     * 
     * @param alpha the alpha value
     */
    public void setAlpha(float alpha) {
        nSetAlpha(nPtr, alpha);
    }

    protected void setReadyState(boolean isReady) {
        // Unlike the other setters, this one calls mutationGuard before reaching native code.
        mutationGuard();
        nSetReadyState(nPtr, isReady);
    }

    public void setBitmapPath(@Nullable String file) {
        nSetBitmapPath(nPtr, file);
    }

    public void setBitmapPath(@Nullable File file) {
        // A null file becomes a null path.
        setBitmapPath(null != file ? file.getAbsolutePath() : null);
    }

    public void resetTexture() {
        // A reset is done by assigning a null bitmap.
        setBitmap(null);
    }

    @Override
    @CalledByNative
    public boolean handleMessage(Message msg) {
        try {
            // Unknown message codes are ignored, but the message still counts as handled.
            switch (msg.what) {
                case WHAT_TIME_CHANGED:
                    // arg1 holds the raw IEEE 754 bits of the float time; for example, 1.0f
                    // arrives as 0x3F800000.
                    onTimeChanged(Float.intBitsToFloat(msg.arg1));
                    break;
                case WHAT_ATTACH_STAGE:
                    onAttachStage();
                    break;
                case WHAT_DETACH_STAGE:
                    onDetachStage();
                    break;
            }
        } catch (Throwable e) {
            // Exceptions from subclass hooks are logged here and never leave handleMessage.
            Log.e(TAG, "uncaught exception", e);
        }
        return true;
    }

    protected void onTimeChanged(float time) {
    }

    protected void onAttachStage() {
    }

    protected void onDetachStage() {
    }

    private static native long nInitialize(TextureElement peer);

    private static native void nSetAlpha(long ptr, float alpha);

    private static native void nSetTexture(long ptr, int target, int textureId, float[] matrix, boolean horizontalFlip);

    private static native void nSetBitmap(long ptr, Bitmap bitmap);

    private static native void nSetReadyState(long ptr, boolean isReady);

    private static native void nSetBitmapPath(long ptr, String file);

    /**
     * NaN never equals itself, so check for this value with Float.isNaN.
     */
    public static final float ALPHA_NONE = Float.NaN;
}
