/*
 * Java handle for a native stage object. The constructor creates the native instance, bound to a
 * message queue and an asset manager, and keeps its pointer. Each setter and render call passes
 * that pointer to a static native method. Notifications come back as Messages, which handleMessage
 * dispatches by their what code to the registered Callback. release frees the native object once
 * and zeroes the pointer, while finalize only logs when release was never called.
 */
package com.taobao.taopai.stage;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.annotation.CalledByNative;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.tixel.logging.Log;

/**
 * Java Proxy of C++ Stage
 *
 */
public class Stage implements Handler.Callback {

    private static final String TAG = "Stage";

    public static final int RENDERER_SIMPLE = 1;

    private static final int WHAT_ON_RENDERED = 1;
    private static final int WHAT_ON_READY = 2;

    private Callback callback;
    /**
     * Keeps the Java SceneElement reachable for as long as its native handle is set on the stage.
     */
    private SceneElement scene;
    /**
     * Zero after release. Only release and finalize test it; the other methods pass it to native
     * code as it is.
     */
    private long nPtr;

    public Stage(MessageQueue messageQueue, AssetManager assetManager) {
        this.nPtr = nInitialize(messageQueue.getNativeHandle(), this, assetManager);
    }

    private void invokeOnReady() {
        if (null != callback) {
            callback.onReady(this);
        }
    }

    private void invokeOnRendered() {
        if (null != callback) {
            callback.onRendered(this);
        }
    }

    @Override
    protected void finalize() {
        if (0L != nPtr) {
            Log.e(TAG, "leaking " + this);
        }
    }

    @CalledByNative
    @Override
    public boolean handleMessage(Message m) {
        try {
            switch (m.what) {
                case WHAT_ON_READY:
                    invokeOnReady();
                    break;
                case WHAT_ON_RENDERED:
                    invokeOnRendered();
                    break;
            }
        } catch (Throwable e) {
            Log.e(TAG, "uncaught exception", e);
        }
        // Returns true for every message, whether its code is known or not, marking it handled.
        return true;
    }

    public boolean isReady() {
        return nIsReady(nPtr);
    }

    public void release() {
        if (0L == nPtr) {
            return;
        }
        nRelease(nPtr);
        nPtr = 0L;
    }

    public void render(int frameNumber) {
        nRender(nPtr, frameNumber);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRenderer(int renderer) {
        nSetRenderer(nPtr, renderer);
    }

    public void setScene(SceneElement scene) {
        this.scene = scene;
        // A null scene is passed to native code as handle 0.
        nSetScene(nPtr, null != scene ? scene.getNativeHandle() : 0L);
    }

    public void setSize(int width, int height) {
        nSetSize(nPtr, width, height);
    }

    public void setTime(float time) {
        nSetTime(nPtr, time);
    }

    public interface Callback {
        void onReady(Stage stage);
        void onRendered(Stage stage);
    }

    /* static native methods */

    private static native long nInitialize(long queueHandle, Stage stage, AssetManager assetManager);
    private static native boolean nIsReady(long nativePtr);
    private static native void nSetRenderer(long nativePtr, int renderer);
    private static native void nSetScene(long nativePtr, long sceneHandle);
    private static native void nSetSize(long nativePtr, int width, int height);
    private static native void nSetTime(long nativePtr, float time);
    private static native void nRender(long nativePtr, int frameNumber);
    private static native void nRelease(long nativePtr);
}
