/*
 * Wraps a callback that expects bytes. A Bitmap result is compressed with
 * ImageSaver.compressToByteLimit against saveSize and forwarded, and a null byte result becomes
 * cancel(). The result must be a Bitmap or the cast throws.
 */
package com.dradator.shopcore.utils;

import android.graphics.Bitmap;

public final class BitmapCallback implements CommonCallBack {
    public final int saveSize;
    public final CommonCallBack commonCallBack;

    public BitmapCallback(int saveSize, CommonCallBack commonCallBack) {
        this.saveSize = saveSize;
        this.commonCallBack = commonCallBack;
    }

    @Override
    public void cancel() {
        commonCallBack.cancel();
    }

    @Override
    public void callback(Object result) {
        byte[] bytes = ImageSaver.compressToByteLimit((Bitmap) result, saveSize);
        if (bytes != null){
            commonCallBack.callback(bytes);
        }else {
            commonCallBack.cancel();
        }
    }
}
