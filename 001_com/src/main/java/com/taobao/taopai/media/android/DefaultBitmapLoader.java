package com.taobao.taopai.media.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.tixel.api.media.android.BitmapLoader;

import java.io.IOException;

import io.reactivex.Single;

/**
 * Loads images with the platform decoder. The handle of a loaded image is its {@link Bitmap}.
 */
public class DefaultBitmapLoader implements BitmapLoader {

    private static DefaultBitmapLoader sInstance;

    public static synchronized DefaultBitmapLoader getInstance() {
        if (sInstance == null) {
            sInstance = new DefaultBitmapLoader();
        }
        return sInstance;
    }

    /** Decodes the file on each subscription; a file that cannot be decoded gives an IOException. */
    @Override
    public Single<Object> loadBitmap(String path) {
        return Single.fromCallable(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            return bitmap;
        });
    }

    @Override
    public Bitmap getBitmap(Object handle) {
        return (Bitmap) handle;
    }

    @Override
    public void releaseBitmap(Object handle) {
        ((Bitmap) handle).recycle();
    }
}
