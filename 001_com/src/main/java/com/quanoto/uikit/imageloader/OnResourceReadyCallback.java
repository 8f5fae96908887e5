package com.quanoto.uikit.imageloader;

import android.graphics.Bitmap;

public interface OnResourceReadyCallback {
    void onResourceReady(Bitmap bitmap);
    /**
     * Called when the Glide target is cleared, not when decoding or download fails.
     */
    void onLoadFailed();

}
