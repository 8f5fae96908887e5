package com.taobao.tixel.android.jni;

import android.media.ImageReader;

/**
 * Hands the images of an {@link ImageReader} to the native object at the given address
 * ({@link ObjectFactory} makes it for native code).
 */
public class ImageReaderCallback implements ImageReader.OnImageAvailableListener {

    private final long nPtr;

    public ImageReaderCallback(long nPtr) {
        this.nPtr = nPtr;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        nOnImageAvailable(nPtr, reader);
    }

    private static native void nOnImageAvailable(long nPtr, ImageReader reader);
}
