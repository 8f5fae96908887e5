/* Stand-in for the video SDK's media API (com.taobao.tixel.api.media.android): the contract of an image loader. See README. */
package com.taobao.tixel.api.media.android;

import android.graphics.Bitmap;

import io.reactivex.Single;

/**
 * Loads images for the renderer. A loaded image is an opaque handle: {@link #getBitmap} reads
 * its pixels and {@link #releaseBitmap} frees it.
 */
public interface BitmapLoader {

    Single<Object> loadBitmap(String path);

    Bitmap getBitmap(Object handle);

    void releaseBitmap(Object handle);
}
