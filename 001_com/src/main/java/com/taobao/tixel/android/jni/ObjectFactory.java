package com.taobao.tixel.android.jni;

import android.os.Handler;
import android.os.Message;

import com.taobao.tixel.jni.NativeSupport;

/**
 * This class provides a pipe for creating Java objects in native code
 * which then immediately marshaled through Message. This happens
 * when a native object is going to be exposed to Java space.
 */
public class ObjectFactory
    implements
        Handler.Callback
{
    static {
        // Runs once, when the class is first initialized. This hands native code the instance it
        // uses as the message callback.
        nClassInitialize(new ObjectFactory());
    }

    private static final int WHAT_IMAGE_READER_CALLBACK = 1;

    private ObjectFactory() {
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case WHAT_IMAGE_READER_CALLBACK:
                // arg1 and arg2 together carry the native address. The wrapper replaces obj, and
                // returning true marks the message handled.
                message.obj = new ImageReaderCallback(getNativePointer(message));
                return true;
            default:
                return false;
        }
    }

    private static long getNativePointer(Message message) {
        return NativeSupport.getAddress(message.arg1, message.arg2);
    }

    /**
     * Trigger the class initializer.
     */
    public static void initialize() {
    }

    private static native void nClassInitialize(ObjectFactory factory);
}
