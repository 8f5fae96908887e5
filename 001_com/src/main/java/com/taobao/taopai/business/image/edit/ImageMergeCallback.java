package com.taobao.taopai.business.image.edit;

import android.graphics.Bitmap;

/**
 * Told when an edited image has been drawn into one bitmap (the image with its filter, stickers
 * and graffiti), or that it could not be.
 */
public interface ImageMergeCallback {

    void onMergeComplete(int index, Bitmap bitmap);

    void onMergeError(int index, Throwable error);
}
